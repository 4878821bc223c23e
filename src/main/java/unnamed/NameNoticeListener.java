package unnamed;

public interface NameNoticeListener {

    void onString(String str);
}
