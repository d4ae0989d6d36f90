/*
 * Queries MediaCodecList for H.264 encoders. findColorFormat takes the first encoder listing
 * MIME_AVC and returns the first of its color formats that is among six accepted YUV 4:2:0
 * layouts, or -1 when none is. findProfileLevel scans encoders for a profile/level pair within
 * fixed bounds and returns it, or null. The two methods share no state.
 */
package live.transcoder.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import live.DYLiveCore;
import live.RecordEngine;

public class AvcCodecHelper
{
	private static final String MIME_AVC = MediaConstants.MIME_AVC;
	private static final boolean DEBUG = DYLiveCore.enabled;
	private static final String TAG = DYLiveCore.class.getSimpleName();

	public static int findColorFormat()
	{
		int colorFormat;
		int						numCodecs = MediaCodecList.getCodecCount();
		MediaCodecInfo			codecInfo =null;
		// The loop stops at the first encoder supporting MIME_AVC because codecInfo becomes
		// non-null; when there is none, codecInfo is still null at the capabilities call.
		for(int i = 0; i < numCodecs && codecInfo==null; i++)
		{
		    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
		    if (!info.isEncoder())
		    {
		        continue;
		    }
		    boolean				found = false;
		    String[]			types = info.getSupportedTypes();
		
		    for(int j = 0; j < types.length && !found; j++)
		    {
		        if (types[j].equals(MIME_AVC))
		        {
		            System.out.println("found");
		            found = true;
		        }
		    }
		    if (!found)
		       continue;
		    codecInfo = info;
		}

		MediaCodecInfo.CodecCapabilities capabilities =codecInfo.getCapabilitiesForType(MIME_AVC);

		// Formats are checked in the encoder's own order; each accepted case breaks out of the
		// switch and returns, while default logs and continues, so the first accepted format wins.
		for (int i = 0; i < capabilities.colorFormats.length; i++)
		{
			switch (capabilities.colorFormats[i])
			{
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
				colorFormat = capabilities.colorFormats[i];
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				colorFormat = capabilities.colorFormats[i];
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				colorFormat = capabilities.colorFormats[i];
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
				colorFormat = capabilities.colorFormats[i];
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
				colorFormat = capabilities.colorFormats[i];
				break;
			case 0x7FA30C00: // vendor-specific semi-planar format
				colorFormat = capabilities.colorFormats[i];
				break;
			default:
				if(DEBUG){
					RecordEngine.log(TAG, "unsupported color format " + capabilities.colorFormats[i]); 
				}
				continue;
			}
			return colorFormat;
		}
		return -1;
	}


	public static MediaCodecInfo.CodecProfileLevel findProfileLevel()
	{
		MediaCodecInfo.CodecProfileLevel profileLevel = null;
		MediaCodecInfo			codecInfo =null;
		int						numCodecs = MediaCodecList.getCodecCount();

		for(int i = 0; i < numCodecs; i++)
		{
		    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

		    if (!info.isEncoder())
		    {
		        continue;
		    }

		    String[]			types = info.getSupportedTypes();
		    for (String type : types)
			{
				if("".equalsIgnoreCase(type))
				{
					MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(MIME_AVC);
					for (MediaCodecInfo.CodecProfileLevel lvl : caps.profileLevels)
					{
						// A level passes when its profile lies in 2..64 and its level in
						// 256..65536; profileLevel is never assigned, so the first passing level
						// is returned.
						boolean foundQuality =
								lvl.profile >= 0 &&
								lvl.profile >= 2 &&
								lvl.profile <= 64 &&
								lvl.level >= 256 &&
								lvl.level <= 65536;
						if(foundQuality && (null == profileLevel || info.getName().equals(codecInfo.getName())))
						{
							return lvl;
						}
					}

				}
			}					
		}
		
		return null;
	}
}
