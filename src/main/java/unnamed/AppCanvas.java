/*
 * Singleton full-screen MIDP canvas that turns key and pointer callbacks into MessageEvent objects
 * and runs a "UI-Thread" loop that hands them to the current Screen and repaints it. Input
 * callbacks put events in a five-slot queue and wake the loop through pumpLock. The loop polls one
 * event per pass, repaints, and then either waits briefly after recent input or waits until woken.
 * A stack of shown Screens and plain Displayables lets updateScreenStack return to an earlier one.
 * Soft keys are recognised by matching handset-specific code tables and caching the first match.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AppCanvas extends Canvas
    implements Runnable
{
    private int frameRate;
    /**
     * Guards the first-paint sizing of the viewport; paint notifies waiters on it once the real
     * size is known.
     */
    private final Object paintLock;
    private static AppCanvas instance;
    /**
     * Becomes true on the first paint, after which the viewport size is no longer taken from the
     * clip.
     */
    private boolean initialized;
    public MIDlet midlet;
    /**
     * Codes isLeftKey accepts until one of them is matched; from then on only that cached code
     * counts.
     */
    public static final int leftKeys[] = {
        -6, -20, 21, -21, -1, -16, -202, 57345
    };
    /**
     * Same role as leftKeys, for isRightKey.
     */
    public static final int rightKeys[] = {
        -7, 22, -22, -4, -18, -203, 57346
    };
    private static int selectKeys[] = {
        -8
    };
    private static int clearKeys[] = {
        -11
    };
    // -99999999 marks a key code that has not been detected yet
    private static int cachedLeftKey = -99999999;
    private static int cachedRightKey = -99999999;
    private static int cachedClearKey = -99999999;
    private static int cachedSelectKey = -99999999;
    /**
     * Pending input events in arrival order, capped at five by enqueueEvent and guarded by
     * queueLock.
     */
    private Vector eventQueue;
    private final Object queueLock;
    /**
     * Monitor the UI thread waits on; wakeLoop notifies it.
     */
    private final Object pumpLock;
    /**
     * Set under pumpLock by wakeLoop so that a wake arriving while the loop is mid-pass is not
     * lost: run checks it before it decides to wait.
     */
    private boolean wakePending;
    /**
     * Volatile flag that keeps startLoop from starting a second UI thread.
     */
    private volatile boolean threadStarted;
    private boolean stopped;
    /**
     * Where the last pointer press landed, -1 before any press; it is the origin for the drag
     * threshold in pointerDragged.
     */
    private int pressX;
    private int pressY;
    /**
     * True once the pointer has moved five or more pixels on either axis since the press, and
     * stays true until the next press.
     */
    private boolean dragged;
    /**
     * Static; true between a key or pointer press and its release. While it is set, run skips the
     * timed half-second wait and instead waits until woken.
     */
    private static boolean keyHeld = false;
    private Object stackLock;
    /**
     * History of what was shown: Screens pushed by setScreen and other Displayables pushed by
     * showDisplayable, guarded by stackLock.
     */
    private Stack screenStack;
    private Screen currentScreen;
    /**
     * Drawable area shared with the current Screen; it starts at the canvas size and is resized
     * from the clip on the first paint.
     */
    private HitArea viewport;
    /**
     * Time from Utils.currentTime at which the last event was handed to a screen; run measures its
     * half-second repaint window from it.
     */
    private long lastEventTime;
    /**
     * Read only by run: when true and no timed wait applies, the loop does not block and goes
     * straight into its next pass.
     */
    public boolean idle;
    /**
     * Set by showNotify; the next paint then requests one more loop pass and clears it.
     */
    public boolean needsRepaint;
    /**
     * Incremented by nextTick and by every loop pass in run; run wraps it back to zero near the
     * int maximum.
     */
    private int tickCount;

    /**
     * Private, so getInstance is the only way to obtain the canvas; full-screen mode is set before
     * the size is read so the viewport starts at the full-screen dimensions.
     */
    private AppCanvas()
        {
            frameRate = 60;
            paintLock = new Object();
            initialized = false;
            midlet = null;
            eventQueue = new Vector(5);
            queueLock = new Object();
            pumpLock = new Object();
            threadStarted = false;
            pressX = -1;
            pressY = -1;
            dragged = false;
            lastEventTime = 0L;
            needsRepaint = false;
            tickCount = 0;
        stackLock = new Object();
        screenStack = new Stack();
        setFullScreenMode(true);
        // super is needed here: this class's own getWidth and getHeight read viewport, which is
        // still null at this point.
        viewport = new HitArea(0, 0, super.getWidth(), super.getHeight());
    }

    /**
     * Creates the canvas on the first call and returns that same instance on every later call.
     */
    public static AppCanvas getInstance()
        {
        if(instance == null)
            instance = new AppCanvas();
        return instance;
    }

    /**
     * Returns the singleton for chaining; the MIDlet has to be set before any method that calls
     * Display.getDisplay(midlet).
     */
    public final AppCanvas setMidlet(MIDlet midlet)
        {
        this.midlet = midlet;
        return instance;
    }

    /**
     * Does not call repaint itself. It wakes the UI thread, whose next pass repaints the current
     * screen, or consults the screen stack when there is no screen.
     */
    public final void requestRepaint()
        {
        if(viewport == null)
            return;
        this.wakeLoop();
    }

    /**
     * Starts the UI thread at most once; later calls return at once because threadStarted stays
     * true.
     */
    public final void startLoop()
        {
        if(threadStarted)
            return;
        stopped = false;
        threadStarted = true;
        (new Thread(this, "UI-Thread")).start();
        }

    public final MIDlet getMidlet()
        {
        return midlet;
    }

    public final int getFrameRate()
        {
        return frameRate;
    }

    public final int nextTick()
        {
        tickCount++;
        return tickCount;
    }

    protected final void hideNotify()
        {
    }

    /**
     * Key presses become event 257, with the raw key code in wParam and the filtered game action
     * in lParam (-1 for soft keys, digits and the keys listed in isGameKey).
     */
    protected final void keyPressed(int keyCode)
        {
        MessageEvent event;
        (event = new MessageEvent(257)).wParam = keyCode;
        event.lParam = getGameAction(keyCode);
        keyHeld = true;
        enqueueEvent(event);
    }

    /**
     * Releases become event 258, which carries only the key code.
     */
    protected final void keyReleased(int keyCode)
        {
        MessageEvent event;
        (event = new MessageEvent(258)).wParam = keyCode;
        keyHeld = false;
        enqueueEvent(event);
    }

    protected final void sizeChanged(int width, int height)
        {
    }

    // keeps at most the five newest events
    private void enqueueEvent(MessageEvent event)
        {
        synchronized(queueLock)
            {
            // When the queue is full the oldest entry is removed before appending, so a burst of
            // six quick events loses the first one.
            if(eventQueue.size() < 5)
            {
                eventQueue.addElement(event);
            } else
            {
                eventQueue.removeElementAt(0);
                eventQueue.addElement(event);
            }
        }
        // The wake happens after queueLock is released, so this method never holds queueLock and
        // pumpLock at the same time.
        wakeLoop();
    }

    /**
     * Removes and returns the oldest event, or null when the queue is empty; run handles one event
     * per loop pass.
     */
    private MessageEvent pollEvent()
        {
        synchronized(queueLock)
            {
            if(eventQueue.size() > 0)
                {
                MessageEvent event = (MessageEvent)eventQueue.elementAt(0);
                eventQueue.removeElementAt(0);
                return event;
            }
        }
        return null;
    }

    /**
     * A press is event 260 with x in wParam and y in lParam. It also records the drag origin and
     * resets dragged.
     */
    protected final void pointerPressed(int x, int y)
        {
        MessageEvent event;
        MessageEvent pressEvent = event = new MessageEvent(260);
        pressX = x;
        pressEvent.wParam = x;
        pressY = y;
        event.lParam = y;
        dragged = false;
        keyHeld = true;
        enqueueEvent(event);
    }

    protected final void pointerDragged(int x, int y)
        {
        // moves under five pixels from the press point are ignored until a drag starts
        if(dragged || (Math.abs(x - pressX) >= 5 || Math.abs(y - pressY) >= 5))
            {
            // Example: after a press at (10,10), a move to (13,12) sends nothing, while a move to
            // (15,10) sends event 261; every later move is then sent, even one back inside the
            // threshold.
            dragged = true;
            MessageEvent event;
            (event = new MessageEvent(261)).wParam = x;
            event.lParam = y;
            enqueueEvent(event);
        }
    }

    /**
     * A release is event 262; dragged is not reset here but only by the next press.
     */
    protected final void pointerReleased(int x, int y)
        {
        MessageEvent event;
        (event = new MessageEvent(262)).wParam = x;
        event.lParam = y;
        keyHeld = false;
        enqueueEvent(event);
    }

    /**
     * The first call takes the real drawable size from the clip and hands that viewport to the
     * current screen. Every call then clips to the viewport and lets the screen draw itself.
     */
    protected final void paint(Graphics g)
        {
        if(!initialized)
            synchronized(paintLock)
                {
                viewport.width = g.getClipWidth();
                viewport.height = g.getClipHeight();
                initialized = true;
                paintLock.notifyAll();
                if(currentScreen != null)
                    currentScreen.viewport = viewport;
            }
        g.setFont(TextDraw.regularFont);
        g.setClip(0, 0, viewport.width, viewport.height);
        if(currentScreen != null)
            {
            currentScreen.paintDialog(g);
            // needsRepaint, set by showNotify, buys one extra loop pass after the first paint that
            // follows a show.
            if(needsRepaint)
                requestRepaint();
            needsRepaint = false;
        }
    }

    /**
     * Shows a non-canvas Displayable and, when push is set, records it in screenStack so
     * updateScreenStack can return to it; then sleeps 100 ms, and an interrupt only ends the sleep
     * early.
     */
    public final void showDisplayable(Displayable displayable, boolean push)
        {
        if(displayable == null)
            return;
        Display.getDisplay(this.midlet).setCurrent(displayable);
        if(push)
            synchronized(stackLock)
                {
                screenStack.push(displayable);
            }
        try
            {
            Thread.sleep(100L);
        }
        catch(InterruptedException e) { }
    }

    /**
     * Called by run while there is no current Screen. If the stack top is already what is showing
     * (the current Screen while this canvas is displayed, otherwise the current Displayable), it
     * pops the top and restores the entry below, but only when one exists. If the top differs from
     * what is showing, the top is restored. An empty stack or a display with nothing current
     * leaves everything unchanged.
     */
    public final void updateScreenStack()
        {
        synchronized(stackLock)
            {
            if(!screenStack.empty())
                {
                Object top = screenStack.peek();
                Display display = Display.getDisplay(this.midlet);
                Displayable current;
                if((current = display.getCurrent()) != null)
                    if(current.equals(this))
                {
                    if(top.equals(currentScreen))
                        {
                        if(screenStack.size() > 1)
                            {
                            screenStack.pop();
                            restoreScreen(screenStack.peek());
                        }
                    } else
                        restoreScreen(top);
                } else
                if(top.equals(current))
                    {
                    if(screenStack.size() > 1)
                        {
                        screenStack.pop();
                        restoreScreen(screenStack.peek());
                    }
                } else
                    restoreScreen(top);
            }
        }
    }

    /**
     * Pops entries down to and including target, then reshows it with push set, which puts it back
     * on top. A target that is not on the stack changes nothing. Example: stack [A, B, C] with
     * target B pops C and B, then pushes B again, leaving [A, B]. Entering stackLock again from
     * updateScreenStack works because Java monitors are reentrant.
     */
    private void restoreScreen(Object target)
        {
        synchronized(stackLock)
            {
            if(screenStack.search(target) != -1)
                {
                Object popped;
                while(!(popped = screenStack.pop()).equals(target)) ;
                if(popped instanceof Screen)
                    setScreen((Screen)popped, true);
                else
                    showDisplayable((Displayable)popped, true);
            }
        }
    }

    public final HitArea getViewport()
        {
        return viewport;
    }

    /**
     * Returns the viewport width, which after the first paint comes from the clip rather than the
     * canvas size.
     */
    public final int getWidth()
        {
        return viewport.width;
    }

    public final int getHeight()
        {
        return viewport.height;
    }

    /**
     * Brings this canvas back onto the display in full-screen mode if something else is showing.
     * It then publishes screen to RecordStoreUtil.listener and to both SessionState fields, calls
     * onShow(false), and pushes it when push is set. A null screen only brings the canvas forward
     * and keeps the old screen.
     */
    public final void setScreen(Screen screen, boolean push)
        {
        requestRepaint();
        Displayable current;
        if((current = Display.getDisplay(this.midlet).getCurrent()) == null || !current.equals(this))
            {
            Display.getDisplay(this.midlet).setCurrent(this);
            setFullScreenMode(true);
        }
        if(screen == null)
            return;
        currentScreen = screen;
        RecordStoreUtil.listener = currentScreen;
        SessionState.getInstance().screen = currentScreen;
        SessionState.getInstance().activeScreen = currentScreen;
        currentScreen.onShow(false);
        // wake the UI thread again now that the new screen is in place (the wake above may have run a pass before it)
        requestRepaint();
        if(push)
            synchronized(stackLock)
                {
                screenStack.push(currentScreen);
            }
    }

    public final Screen getCurrentScreen()
        {
        return currentScreen;
    }

    /**
     * Filters the platform mapping. Codes -6 and -7, every key in isGameKey, the listed
     * small-screen keys, and any code the platform rejects with IllegalArgumentException all give
     * -1, so digit keys never report a game action.
     */
    public final int getGameAction(int keyCode)
        {
        int none = -1;
        if(keyCode == -6 || keyCode == -7)
            return none;
        if(isGameKey(keyCode))
            return none;
        int action;
        try
            {
            // Of these five codes only 122 is not already caught by isGameKey above.
            if(AppConfig.isSmallScreen && (keyCode == 122 || keyCode == 116 || keyCode == 98 || keyCode == 102 || keyCode == 104))
                return none;
            action = super.getGameAction(keyCode);
        }
        catch(IllegalArgumentException e)
            {
                return none;
            }
        return action;
    }

    /**
     * Digit keys, '*', '#' and a fixed set of letter codes; they get no game action and are never
     * taken as soft keys.
     */
    public static boolean isGameKey(int keyCode)
        {
        switch(keyCode)
            {
        case 35: // '#'
        case 42: // '*'
        case 48: // '0'
        case 49: // '1'
        case 50: // '2'
        case 51: // '3'
        case 52: // '4'
        case 53: // '5'
        case 54: // '6'
        case 55: // '7'
        case 56: // '8'
        case 57: // '9'
        case 98: // 'b'
        case 102: // 'f'
        case 103: // 'g'
        case 104: // 'h'
        case 106: // 'j'
        case 109: // 'm'
        case 110: // 'n'
        case 114: // 'r'
        case 116: // 't'
        case 117: // 'u'
        case 118: // 'v'
        case 121: // 'y'
            return true;

        default:
            return false;
        }
    }

    /**
     * True for keys in isGameKey and for keys mapped to the MIDP actions UP, LEFT, RIGHT, DOWN or
     * FIRE (1, 2, 5, 6 and 8), so navigation keys are never cached as soft keys.
     */
    private boolean isIgnoredKey(int keyCode)
        {
        int action = getGameAction(keyCode);
        if(!isGameKey(keyCode) && action != 1 && action != 6 && action != 2 && action != 5 && action != 8)
            return false;
        return true;
    }

    // soft key codes differ between handsets; the first matching code is remembered
    public final boolean isLeftKey(int keyCode)
        {
        // Once a code is cached, only that exact code matches; for example, if -21 was matched
        // first, a later -6 returns false.
        if(cachedLeftKey != -99999999)
            if(keyCode == cachedLeftKey)
                return true;
            else
                return false;
        // Checked before the table lookup, so a code the platform also maps to a navigation action
        // is never cached.
        if(isIgnoredKey(keyCode))
            return false;
        int index;
        if((index = indexOf(keyCode, leftKeys)) != -1)
            {
            cachedLeftKey = leftKeys[index];
            return true;
        } else
            return false;
    }

    /**
     * Same caching scheme as isLeftKey, using rightKeys and cachedRightKey.
     */
    public final boolean isRightKey(int keyCode)
        {
        if(cachedRightKey != -99999999)
            if(keyCode == cachedRightKey)
                return true;
            else
                return false;
        if(isIgnoredKey(keyCode))
            return false;
        int index;
        if((index = indexOf(keyCode, rightKeys)) != -1)
            {
            cachedRightKey = rightKeys[index];
            return true;
        } else
            return false;
    }

    /**
     * Same caching scheme as isLeftKey, using clearKeys and cachedClearKey.
     */
    public final boolean isClearKey(int keyCode)
        {
        if(cachedClearKey != -99999999)
            if(keyCode == cachedClearKey)
                return true;
            else
                return false;
        if(isIgnoredKey(keyCode))
            return false;
        int index;
        if((index = indexOf(keyCode, clearKeys)) != -1)
            {
            cachedClearKey = clearKeys[index];
            return true;
        } else
            return false;
    }

    /**
     * Same caching scheme as isLeftKey, using selectKeys and cachedSelectKey.
     */
    public final boolean isSelectKey(int keyCode)
        {
        if(cachedSelectKey != -99999999)
            if(keyCode == cachedSelectKey)
                return true;
            else
                return false;
        if(isIgnoredKey(keyCode))
            return false;
        int index;
        if((index = indexOf(keyCode, selectKeys)) != -1)
            {
            cachedSelectKey = selectKeys[index];
            return true;
        } else
            return false;
    }

    /**
     * Linear search that returns the first matching index, or -1 when keyCode is absent.
     */
    private static int indexOf(int keyCode, int keys[])
        {
        for(int i = 0; i < keys.length; i++)
            if(keyCode == keys[i])
                return i;
        return -1;
    }

    /**
     * Callable from any thread. Because wakePending is set inside the lock, a wake that lands
     * while run is mid-pass still forces one more pass.
     */
    public final void wakeLoop()
        {
        synchronized(pumpLock)
            {
            wakePending = true;
            pumpLock.notifyAll();
        }
    }

    /**
     * UI loop. Each pass bumps tickCount, hands any polled event to the current screen, then
     * repaints, or consults the screen stack when there is no screen. It goes round again at once
     * while events remain, and otherwise waits on pumpLock. Any Throwable is printed and the outer
     * loop restarts the inner one, so the thread does not end.
     */
    public final void run()
        {
        while(true)
            {
            try
                {
                while(true)
                    {
                    // The post-increment compares the old value, so tickCount is reset to zero a
                    // few steps before it could overflow.
                    if(tickCount++ > 0x7ffffff8)
                        tickCount = 0;
                    MessageEvent event;
                    if((event = pollEvent()) != null)
                        {
                        if(this.currentScreen != null)
                            {
                            this.lastEventTime = Utils.currentTime();
                            this.currentScreen.handleEvent(event);
                        }
                    }
                    if(currentScreen == null)
                        updateScreenStack();
                    else
                        repaint();
                    // Skips the wait while events are still queued, so a burst is drained pass
                    // after pass.
                    if(eventQueue != null && eventQueue.size() != 0)
                        continue;
                    synchronized(this.pumpLock)
                        {
                        try
                            {
                            // keep repainting for half a second after the last event, then sleep until woken
                            long elapsed = Utils.currentTime() - this.lastEventTime;
                            if(this.wakePending)
                                this.wakePending = false; // woken while this pass ran: run another pass
                            else
                            if(!keyHeld && elapsed < 500L)
                                {
                                this.pumpLock.wait(500L - elapsed);
                                // Sets wakePending, so the next check skips waiting once and runs
                                // a pass at the half-second mark. Example: if the last event came
                                // 200 ms ago, the loop waits 300 ms and then does one more pass.
                                this.requestRepaint();
                            } else
                            if(!this.idle)
                                this.pumpLock.wait();
                        }
                        catch(InterruptedException e) { }
                    }
                }
            }
            catch(Throwable throwable)
                {
                Throwable caught = throwable;
                throwable.printStackTrace();
            }
        }
    }

    /**
     * When the canvas comes back on screen, this sets needsRepaint and wakes the loop so the
     * current screen is redrawn; paint then schedules one extra pass.
     */
    protected final void showNotify()
        {
        super.showNotify();
        needsRepaint = true;
        requestRepaint();
    }
}
