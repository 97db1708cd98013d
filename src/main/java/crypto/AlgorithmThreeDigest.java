package crypto;

import digest.ModeThreeDigest;

/** Digest mode 3 of SecurityUtils.encryptWithMode, under the name the PAKE code selects it by. */
public final class AlgorithmThreeDigest extends ModeThreeDigest {
}
