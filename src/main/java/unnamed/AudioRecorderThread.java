package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

final class AudioRecorderThread extends Thread {
   private AudioPlayer owner;
   private final long durationMillis;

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
         AudioPlayer.setDeviceLost(this.owner, false);
         if(AudioPlayer.getPlayer(this.owner) != null) {
            AudioPlayer.getPlayer(this.owner).close();
            AudioPlayer.clearPlayer(this.owner, null);
         }

         if(AudioPlayer.getSecondPlayer(this.owner) != null) {
            AudioPlayer.getSecondPlayer(this.owner).close();
            AudioPlayer.setSecondPlayer(this.owner, (Player)null);
         }

         AudioPlayer.setSecondPlayer(this.owner, Manager.createPlayer("capture://audio"));
         AudioPlayer.getSecondPlayer(this.owner).realize();
         RecordControl control;
         (control = (RecordControl)((Controllable)AudioPlayer.getSecondPlayer(this.owner)).getControl("RecordControl")).setRecordStream(stream);
         control.startRecord();
         AudioPlayer.getSecondPlayer(this.owner).start();
         if(AudioPlayer.isStopRequested(this.owner)) {
            control.stopRecord();
            AudioPlayer.getSecondPlayer(this.owner).close();
            stream.close();
            stream = null;
            AudioPlayer.setSecondPlayer(this.owner, (Player)null);
            AudioPlayer.clearStopRequested(this.owner, false);
         } else {
            synchronized(this) {
               this.wait(this.durationMillis);
            }

            if(!AudioPlayer.isDeviceLost(this.owner)) {
               control.stopRecord();
               control.commit();
               stream.flush();
               AudioPlayer.getSecondPlayer(this.owner).close();
               AudioPlayer.setData(this.owner, stream.toByteArray());
               stream.close();
               stream = null;
               AudioPlayer.setSecondPlayer(this.owner, (Player)null);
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
         if(AudioPlayer.getSecondPlayer(this.owner) != null) {
            try {
               AudioPlayer.getSecondPlayer(this.owner).close();
               AudioPlayer.setSecondPlayer(this.owner, (Player)null);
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
         if(AudioPlayer.getSecondPlayer(this.owner) != null) {
            if(AudioPlayer.getSecondPlayer(this.owner) != null) {
               try {
                  AudioPlayer.getSecondPlayer(this.owner).close();
               } catch (Throwable closeError) {
                  ;
               }

               AudioPlayer.setSecondPlayer(this.owner, (Player)null);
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
         this.owner.notifyStatus(permissionDenied ? 103 : 100, "");
      }

   }
}
