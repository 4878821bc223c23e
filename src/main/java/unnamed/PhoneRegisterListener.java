package unnamed;

public interface PhoneRegisterListener {
   void onValueChanged(int i);
}
