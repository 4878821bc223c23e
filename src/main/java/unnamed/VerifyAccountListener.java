/*
 * Callback interface with one method taking an int index.
 */
package unnamed;

public abstract interface VerifyAccountListener
{
    public abstract void onVerifyResult(int index);
}
