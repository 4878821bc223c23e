package unnamed;

import java.util.Vector;

// Binds a phone number to the logged-in account (PhoneBindScreen) and checks numbers typed on the phone screens.
// The code request and the check both go out as an account bind (QutePackage 3); the reply comes back to onAccountBind.
public final class PhoneValidator extends BaseController implements ContactsLoadedListener, AccountBindListener
{
	// TelAccountBindInfo kind for a telephone number
	private static final int BIND_PHONE = 1;
	// longest number with its country code (E.164)
	private static final int MAX_DIGITS = 15;
	/**
	 * Digits needed after leading zeros are dropped.
	 */
	private static final int MIN_DIGITS = 4;

	private ContactSyncManager contactSync;
	private int mode;
	private boolean verifying = false;
	private String account = "";
	private String prefix = "";
	private String country = "";

	public PhoneValidator()
	{
		contactSync = new ContactSyncManager();
	}

	// 0 = country prefix missing or not "+digits", 1 = number empty or not all digits,
	// 2 = number too short or, with the prefix, longer than 15 digits, 3 = valid
	public static int validate(String prefix, String phone)
	{
		// The prefix is '+' followed by 1 to 4 digits, for example "+86". A lone "+" fails the
		// length check.
		if (prefix == null || prefix.length() < 2 || prefix.length() > 5 || prefix.charAt(0) != '+' || !isDigits(prefix, 1))
		{
			return 0;
		}
		if (phone == null || phone.length() == 0 || !isDigits(phone, 0))
		{
			return 1;
		}
		int start = 0;
		// Leading zeros are not counted. For example, "+44" with "07911123456" gives 10 digits,
		// and 10 + 2 = 12 is within 15, so the result is 3.
		while (start < phone.length() && phone.charAt(start) == '0')
		{
			start++;
		}
		int digits = phone.length() - start;
		if (digits < MIN_DIGITS || digits + prefix.length() - 1 > MAX_DIGITS)
		{
			return 2;
		}
		return 3;
	}

	private static boolean isDigits(String text, int from)
	{
		for (int i = from; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c < '0' || c > '9')
			{
				return false;
			}
		}
		return true;
	}

	// one picker row per {code, name} entry
	public static Vector buildRows(String[][] entries)
	{
		Vector rows = new Vector();
		if (entries == null)
		{
			return rows;
		}
		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i] != null && entries[i].length >= 2 && entries[i][0] != null && entries[i][1] != null)
			{
				rows.addElement(new FormRow(entries[i][0], entries[i][1]));
			}
		}
		return rows;
	}

	// reads the phone book in the background; onContactsLoaded() follows when it is done
	public final void start(int mode)
	{
		this.mode = mode;
		// The listener is set before the thread starts, so completion cannot arrive unhandled.
		contactSync.listener = this;
		new Thread(new PhoneValidatorRunner(this)).start();
	}

	public final void onContactsLoaded()
	{
		quteManager.getPhoneBindScreen().onContactsLoaded(mode);
	}

	// asks the server to send a code to the number
	public final void submit(int type, String phone, String prefix, String country)
	{
		this.account = TextUtil.normalizeNumber(phone, prefix);
		this.prefix = prefix;
		this.country = country;
		// Marks the next reply as the answer to the code request, not to a check.
		this.verifying = false;
		ConfigReader.writeChars(ConfigKeys.phoneKey, phone.toCharArray());
		ConfigReader.writeInt(ConfigKeys.bindTypeRecordKey, type);
		ConfigReader.writeChars(ConfigKeys.fullPhoneRecordKey, account.toCharArray());
		appState.accountBindListener = this;
		netClient.bindPhone(account, "", BIND_PHONE);
	}

	// sends the code the user received
	public final void verify(String phone, String prefix, String code)
	{
		this.account = TextUtil.normalizeNumber(phone, prefix);
		this.prefix = prefix;
		this.verifying = true;
		appState.accountBindListener = this;
		netClient.bindPhone(account, code, BIND_PHONE);
	}

	// code 0 = done (code sent / number bound); -1, 1, 3, 4 are the errors PhoneBindScreen explains
	public final void onAccountBind(int bindType, int code)
	{
		PhoneBindScreen screen = quteManager.getPhoneBindScreen();
		// A code-request reply only reports errors. On 0 the listener stays set while the user
		// waits for the code.
		if (!verifying)
		{
			if (code != 0)
			{
				appState.accountBindListener = null;
				screen.onErrorCode(code);
			}
			return;
		}
		// Cleared before handling, so a stray later reply does not bind again.
		verifying = false;
		appState.accountBindListener = null;
		if (code != 0)
		{
			screen.onErrorCode(code);
			return;
		}
		ConfigReader.writeChars(ConfigKeys.rawAccount, account.toCharArray());
		ConfigReader.writeChars(ConfigKeys.encodedAccount, Utils.maskAccount(account).toCharArray());
		ConfigReader.writeChars(ConfigKeys.countryCodeKey, prefix.toCharArray());
		if (country != null && country.length() > 0)
		{
			ConfigReader.writeChars(ConfigKeys.countryNameKey, country.toCharArray());
		}
		// The client type is the prefix without '+', for example "+86" becomes "86".
		AppConfig.clientType = prefix.substring(1);
		AppConfig.phoneBound = true;
		ConfigReader.writeBool(ConfigKeys.phoneBoundKey, true);
		screen.showTip();
	}

	/**
	 * Static access to this validator's ContactSyncManager.
	 */
	static ContactSyncManager getContactSync(PhoneValidator validator)
	{
		return validator.contactSync;
	}
}
