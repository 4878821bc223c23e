/*
 * Takes the result of one image download and moves a one-at-a-time loading chain forward. Each
 * result fills the image slot at the request's index, or clears it. It then decrements
 * RichMessageScreen.missingCount and, while the count stays above zero, starts the load for the
 * next index.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageLoadCallback implements PhoneBindListener {
    private SendRequestTask owner;
    
    ImageLoadCallback(SendRequestTask sender) {
        this.owner = sender;
    }

    public final void onResult(HttpRequest request, boolean success) {
        byte[] imageData;
        if (success) {
            // SharedBuffer holds the downloaded bytes. A null buffer is handled like a failed
            // request, and the slot is set to null.
            if ((imageData = SharedBuffer.getInstance().getData()) != null) {
                try {
                    RichMessageScreen.getImages(owner.outer)[request.index] = 
                        Image.createImage(imageData, 0, imageData.length);
                    // This runs only if decoding succeeded, so undecodable data is never stored.
                    // In that case the slot keeps whatever it held before.
                    MessageStore.writeFirstRecord(RichMessageScreen.getTitles(owner.outer)[request.index], imageData);
                } catch (IllegalArgumentException e) {
                    // not an image (an error page): shown as the default picture
                }
                
                if (--RichMessageScreen.missingCount > 0) {
                    RichMessageScreen.startImageLoadingFor(owner.outer, request.index + 1);
                }
            } else {
                RichMessageScreen.getImages(owner.outer)[request.index] = null;
                if (--RichMessageScreen.missingCount > 0) {
                    RichMessageScreen.startImageLoadingFor(owner.outer, request.index + 1);
                }
            }
        } else {
            RichMessageScreen.getImages(owner.outer)[request.index] = null;
            if (--RichMessageScreen.missingCount > 0) {
                RichMessageScreen.startImageLoadingFor(owner.outer, request.index + 1);
            }
        }
    }
}
