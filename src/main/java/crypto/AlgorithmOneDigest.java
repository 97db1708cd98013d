package crypto;

import digest.ModeOneDigest;

/** Digest mode 1 of SecurityUtils.encryptWithMode, under the name the PAKE code selects it by. */
public final class AlgorithmOneDigest extends ModeOneDigest {
}
