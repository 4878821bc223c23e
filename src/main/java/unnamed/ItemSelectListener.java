package unnamed;

public abstract interface ItemSelectListener
{
    public abstract void onItemSelected(int index);
}
