package crypto;

import digest.ModeTwoDigest;

/** Digest mode 2 of SecurityUtils.encryptWithMode, under the name the PAKE code selects it by. */
public final class AlgorithmTwoDigest extends ModeTwoDigest {
}
