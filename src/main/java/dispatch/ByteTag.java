package dispatch;

/**
 * A named marker object: the coroutine-state tags of SecurityUtils and CryptoHelper are told apart
 * by identity, and the name only shows in toString.
 */
public final class ByteTag {
    public final String symbol;

    public ByteTag(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return '<' + symbol + '>';
    }
}
