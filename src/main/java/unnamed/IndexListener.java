package unnamed;

public interface IndexListener {

   void onSelected(int index);
   
}
