/*
 * The type of the listener the appearance crop screen hands to its crop task (m3.CropTask), as
 * uCrop's crop callback. The task reads the crop screen from the listener (AppearanceCropListener)
 * and reports the result to it itself, so the type declares no methods.
 */
package crop;

public interface AppearanceCropCallback {
}
