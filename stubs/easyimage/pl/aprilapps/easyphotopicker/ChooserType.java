// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker), which no registry here serves: the
// sources a chooser offers.
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY
}
