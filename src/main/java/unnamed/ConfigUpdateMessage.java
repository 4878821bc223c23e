/*
 * A JCE struct holding an int version and two strings, written and read at tags 0, 1 and 2 in that
 * order. Fields start as 0 and empty strings, so a fresh instance has no null field. equals
 * compares all three fields, version through StringTable.isEqual and the strings with
 * String.equals.
 */
package unnamed;

import java.io.IOException;

public final class ConfigUpdateMessage extends JceStruct {
	public int version;
	public String key;
	public String value;

	public ConfigUpdateMessage() {
		super();
		this.version = 0;
		this.key = "";
		this.value = "";
	}

	public final String getClassName() {
		return "QXIN.ConfigUpdate";
	}

	public final boolean equals(Object other) {
		if (!(other instanceof ConfigUpdateMessage)) return false;
		ConfigUpdateMessage message = ((ConfigUpdateMessage) other);
		if ((StringTable.isEqual(this.version, message.version)) && (this.key.equals(message.key))) {
			return this.value.equals(message.value);
		}

		return false;
	}

	public final void writeTo(JceOutputStream output) throws IOException {
		output.write(this.version, 0);
		output.write(this.key, 1);
		output.write(this.value, 2);
	}

	public final void readFrom(JceInputStream input) {
		this.version = 0;
		// Each read receives the current field value and true, and its result replaces that field.
		this.version = input.read(this.version, 0, true);
		this.key = input.read(this.key, 1, true);
		this.value = input.read(this.value, 2, true);
	}
}
