package cz.drasania.stub;

/** A request the stand-in cannot read: answered with HTTP 400 and the message as text. */
class BadRequest extends RuntimeException {
    BadRequest(String message) {
        super(message);
    }
}
