package unnamed;

/**
 * Told the result of a profile save (the SetUserInfo reply; SessionState.profileSaveListener)
 */

public interface ProfileSaveListener {

	/**
	 * Receives the save result code; this interface gives the value no fixed meaning.
	 */
	public abstract void onProfileSaved(int result);
}
