package unnamed;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Sets up MicroEmulator 2.0.4 for tests the way its own org.microemu.app.Headless does (a Common emulator with a
 * no-UI display context, registered with MIDletBridge), with an in-memory RMS (what "--rms memory" selects).
 * After init() javax.microedition.rms.RecordStore works in the test JVM. resetStores() empties RMS between tests.
 */
public final class Emulator {

    private static Common emulator;
    private static MemoryRecordStoreManager recordStores;
    private static EmulatorContext context;

    private Emulator() {
    }

    public static synchronized void init() {
        if (emulator != null) {
            return;
        }
        context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return Emulator.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common common = new Common(context); // registers itself with MIDletBridge
        recordStores = new MemoryRecordStoreManager();
        recordStores.init(common);
        common.setRecordStoreManager(recordStores);
        emulator = common;
        if (MIDletBridge.getRecordStoreManager() != recordStores) {
            throw new IllegalStateException("MicroEmulator RMS not registered");
        }
    }

    /**
     * Also gives MicroEmulator a device (screen, fonts, images: the resizable device, as --resizableDevice selects), so
     * that the app's Canvas and Image classes can be made in the test JVM.
     */
    public static synchronized void initDevice() {
        init();
        if (DeviceFactory.getDevice() != null) {
            return;
        }
        try {
            DeviceFactory.setDevice(DeviceImpl.create(context, Emulator.class.getClassLoader(),
                    DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("MicroEmulator device: " + e);
        }
    }

    /** Deletes every record store (the app's caches of open stores must be flushed by the caller). */
    public static synchronized void resetStores() {
        init();
        recordStores.deleteStores();
    }
}
