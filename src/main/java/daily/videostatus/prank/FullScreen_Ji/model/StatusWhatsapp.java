/*
 * A file paired with a view type for list rows; both setters return this, so new
 * StatusWhatsapp().setFile(f).setViewType(0) builds one in a single expression.
 */
package daily.videostatus.prank.FullScreen_Ji.model;

import java.io.File;

/** A file of the WhatsApp statuses folder: viewType 0 video, 1 image. */
public class StatusWhatsapp {
    private File file;
    private int viewType;

    public File getFile() {
        return file;
    }

    public StatusWhatsapp setFile(File file) {
        this.file = file;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    public StatusWhatsapp setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}
