package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// PhoneValidator.validate: the rule PhoneBindScreen and PhoneVerifyScreen apply before asking for or sending a code.
public class PhoneValidatorTest {

    @Test
    public void validateSortsOutPrefixNumberAndLength() {
        // 0: no usable country prefix
        assertEquals(0, PhoneValidator.validate("", "81234567"));
        // A prefix without the leading plus is refused, even though its digits would otherwise do.
        assertEquals(0, PhoneValidator.validate("62", "81234567"));
        assertEquals(0, PhoneValidator.validate("+6a", "81234567"));
        // 1: the number is empty or not digits (e.g. the field's hint text)
        assertEquals(1, PhoneValidator.validate("+62", ""));
        assertEquals(1, PhoneValidator.validate("+62", "Phone number"));
        // A plus sign inside the number counts as not digits, so a full international number typed
        // into this field is refused.
        assertEquals(1, PhoneValidator.validate("+62", "+6281234567"));
        // 2: too short, or longer than 15 digits with the prefix (leading zeros do not count)
        assertEquals(2, PhoneValidator.validate("+62", "0123"));
        // 16 digits plus the 2 prefix digits make 18, which is past the limit of 15.
        assertEquals(2, PhoneValidator.validate("+62", "8123456789012345"));
        // 3: valid
        assertEquals(3, PhoneValidator.validate("+62", "081234567890"));
        assertEquals(3, PhoneValidator.validate("+1", "5551234"));
    }
}
