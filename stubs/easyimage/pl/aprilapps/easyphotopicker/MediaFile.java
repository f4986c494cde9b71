// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker), which no registry here serves: a
// picked image, copied into a file of the app's own.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {
    private final File mFile;

    public MediaFile(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
