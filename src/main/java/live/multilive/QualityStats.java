package live.multilive;

/**
 * Receives the quality figures of a running link-mic session (AvRoomClient.fetchQualityStats).
 */
public class QualityStats {
}
