package unnamed;

public abstract interface VerifyAccountListener
{
    public abstract void onItemSelected(int index);
}
