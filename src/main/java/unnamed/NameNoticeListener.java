/*
 * Callback type through which implementers receive one string notice.
 */
package unnamed;

public interface NameNoticeListener {

    void onNameNotice(String str);
}
