// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker), which no registry here serves: where
// picked media came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    /**
     * Only CHOOSER exists here, so every pick reports the chooser, where EasyImage also names
     * gallery, documents and camera sources.
     */
    CHOOSER
}
