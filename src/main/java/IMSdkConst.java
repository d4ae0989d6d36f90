/**
 * Holds a single package-private instance field carrying an IM SDK version label.
 */
public class IMSdkConst {
	String version = "v2.5.2";
}
