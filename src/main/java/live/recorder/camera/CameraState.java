/*
 * Camera lifecycle states: INIT after release, OPENED once opened, PREVIEW while frames flow.
 */
package live.recorder.camera;

public enum CameraState
{
    INIT, OPENED, PREVIEW
}
