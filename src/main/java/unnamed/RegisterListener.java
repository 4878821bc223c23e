package unnamed;

public interface RegisterListener {

   void onSelected(int index);
   
}
