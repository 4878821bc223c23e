/*
 * Declares one callback, resumeLogin, that implementors use to resume a login.
 */
package unnamed;

public interface LoginResumeListener {

    void resumeLogin();
}
