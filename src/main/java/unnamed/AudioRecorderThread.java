/*
 * Records audio from the device capture source on a separate thread for a set time and hands the
 * bytes to the owning AudioPlayer. It reads and writes the owner's shared state through static
 * AudioPlayer accessors: a waiting flag, a device-lost flag, a stop-request flag, the current
 * player, the recorder and the stored data. Any existing player and recorder are closed first. A
 * fresh capture player then records into an in-memory stream until the wait times out or this
 * thread object is notified. Every failure path sets device-lost, and the check after the finally
 * block turns that flag into a status notification.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.RecordControl;

final class AudioRecorderThread extends Thread {
   private AudioPlayer owner;
   private final long durationMillis;

   /**
    * A durationMillis of 0 makes the later wait last until this thread object is notified. A
    * negative value makes wait throw IllegalArgumentException, which the generic Exception branch
    * handles.
    */
   AudioRecorderThread(AudioPlayer owner, long durationMillis) {
      this.owner = owner;
      this.durationMillis = durationMillis;
   }

   public final void run() {
      boolean permissionDenied = false;
      ByteArrayOutputStream stream = null;

      try {
         stream = new ByteArrayOutputStream();
         AudioPlayer.setWaiting(this.owner, true);
         // Device-lost is cleared up front so the check after finally only reports failures from
         // this run.
         AudioPlayer.setDeviceLost(this.owner, false);
         if(AudioPlayer.getPlayer(this.owner) != null) {
            AudioPlayer.getPlayer(this.owner).close();
            AudioPlayer.clearPlayer(this.owner, null);
         }

         if(AudioPlayer.getRecorder(this.owner) != null) {
            AudioPlayer.getRecorder(this.owner).close();
            AudioPlayer.setRecorder(this.owner, null);
         }

         AudioPlayer.setRecorder(this.owner, Manager.createPlayer("capture://audio"));
         AudioPlayer.getRecorder(this.owner).realize();
         RecordControl control;
         (control = (RecordControl)AudioPlayer.getRecorder(this.owner).getControl("RecordControl")).setRecordStream(stream);
         control.startRecord();
         AudioPlayer.getRecorder(this.owner).start();
         // If a stop was requested by the time recording started, the capture is discarded:
         // nothing is committed, no data is stored and the request flag is reset.
         if(AudioPlayer.isStopRequested(this.owner)) {
            control.stopRecord();
            AudioPlayer.getRecorder(this.owner).close();
            stream.close();
            stream = null;
            AudioPlayer.setRecorder(this.owner, null);
            AudioPlayer.clearStopRequested(this.owner, false);
         } else {
            synchronized(this) {
               // Holding this thread's monitor lets another thread end the recording early by
               // calling notify on this object.
               this.wait(this.durationMillis);
            }

            // If device-lost was set while waiting, the capture is abandoned and the finally block
            // closes the recorder.
            if(!AudioPlayer.isDeviceLost(this.owner)) {
               control.stopRecord();
               // commit finishes writing to the record stream, so flush and toByteArray below see
               // the whole recording.
               control.commit();
               stream.flush();
               AudioPlayer.getRecorder(this.owner).close();
               AudioPlayer.setData(this.owner, stream.toByteArray());
               stream.close();
               stream = null;
               AudioPlayer.setRecorder(this.owner, null);
               this.owner.notifyData(1, AudioPlayer.getData(this.owner));
            }
         }

         AudioPlayer.setWaiting(this.owner, false);
      } catch (SecurityException e) {
         Logger.error("secu");
         AudioPlayer.setDeviceLost(this.owner, true);
         AudioPlayer.setWaiting(this.owner, false);
         permissionDenied = true;
      } catch (IOException e) {
         Logger.error("ioe");
         AudioPlayer.setDeviceLost(this.owner, true);
         AudioPlayer.setWaiting(this.owner, false);
      } catch (MediaException e) {
         e.printStackTrace();
         Logger.error(e.getMessage());
         AudioPlayer.setWaiting(this.owner, false);
         AudioPlayer.setDeviceLost(this.owner, true);
      } catch (InterruptedException e) {
         Logger.error("ie");
         AudioPlayer.setWaiting(this.owner, false);
         AudioPlayer.setDeviceLost(this.owner, true);
      } catch (OutOfMemoryError e) {
         Logger.error("out");
         if(AudioPlayer.getRecorder(this.owner) != null) {
            try {
               AudioPlayer.getRecorder(this.owner).close();
               AudioPlayer.setRecorder(this.owner, null);
            } catch (Throwable closeError) {
            }
         }

         AudioPlayer.setWaiting(this.owner, false);
         AudioPlayer.setDeviceLost(this.owner, true);
         this.owner.notifyStatus(106, "");
      } catch (Exception e) {
         Logger.error("unknow");
         AudioPlayer.setWaiting(this.owner, false);
         AudioPlayer.setDeviceLost(this.owner, true);
      } finally {
         // Runs on every path, so the recorder and the stream are released even after a failure.
         if(AudioPlayer.getRecorder(this.owner) != null) {
            if(AudioPlayer.getRecorder(this.owner) != null) {
               try {
                  AudioPlayer.getRecorder(this.owner).close();
               } catch (Throwable closeError) {
                  ;
               }

               AudioPlayer.setRecorder(this.owner, null);
            }
         }

         if(stream != null) {
            try {
               stream.close();
            } catch (Throwable closeError) {
               ;
            }
         }

      }

      if(AudioPlayer.isDeviceLost(this.owner)) {
         // Every catch branch sets device-lost, so each one reaches this call. The out-of-memory
         // path therefore sends status 106 first and then 100.
         this.owner.notifyStatus(permissionDenied ? 103 : 100, "");
      }

   }
}
