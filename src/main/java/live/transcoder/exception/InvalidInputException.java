package live.transcoder.exception;

/**
 * The input file is missing or cannot be read as a media file.
 */
public class InvalidInputException extends TranscodeException {

    public InvalidInputException(String message) {
        super(message);
    }
}
