/*
 * Derives one-time passwords and challenge responses from a token image that DeviceInitializer
 * loads from caller-supplied bytes. The entry points generateResponse and respondToChallenge first
 * call authenticate. It checks the slot and either a PIN or a raw 16-byte key, rewrites a working
 * key inside the loaded state and validates the caller's strings; the entry points then call
 * computeOtp. computeOtp mixes keys, counter, clock and responses into an 8-byte block, runs an
 * assembled buffer through computeMac, and turns the MAC into characters through
 * applyFinalTransform, encodeDigits, splitParts and appendCheckDigit. State changed along the way,
 * such as remaining tries, the event counter, endTime and rewritten keys, reaches the caller only
 * through DeviceInitializer.serialize inside the returned result, and the entry points call wipe()
 * on the session on each normal return after authenticate.
 */
package app.crypto;

import security.SecurityUtils;
import app.util.CryptoHelper;
import com.cyvevex.digipass.sdk.obfuscated.ErrorCodeException;
import results.BaseResult;
import results.OtpResult;
import result.ResponseResult;
import results.SealResult;
import securestorage.SecureStorage;
import strings.StringTable;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class OtpEngine {

    /**
     * Lookup table of 256 values indexed by a whole byte, high nibble times 16 plus low nibble;
     * applyFinalTransform reads it only in date mode, to substitute output bytes 4 to 6.
     */
    public static final int[] substitutionTable = {
            146, 130, 85, 35, 144, 113, 34, 99, 55, 37, 254, 255, 250, 251, 252, 253,
            89, 83, 6, 68, 121, 117, 136, 19, 100, 54, 239, 234, 235, 236, 237, 238,
            52, 70, 53, 33, 87, 39, 32, 101, 119, 3, 218, 219, 220, 221, 222, 223,
            16, 120, 129, 73, 132, 1, 50, 150, 17, 2, 203, 204, 205, 206, 207, 202,
            4, 36, 0, 84, 69, 114, 135, 9, 115, 131, 188, 189, 190, 191, 186, 187,
            118, 152, 18, 66, 56, 51, 148, 5, 145, 134, 173, 174, 175, 170, 171, 172,
            40, 57, 104, 71, 21, 86, 96, 23, 153, 7, 158, 159, 154, 155, 156, 157,
            38, 24, 80, 116, 147, 137, 112, 97, 49, 88, 143, 138, 139, 140, 141, 142,
            22, 105, 48, 8, 67, 133, 103, 98, 149, 72, 122, 123, 124, 125, 126, 127,
            82, 102, 20, 41, 25, 151, 81, 64, 128, 65, 107, 108, 109, 110, 111, 106,
            229, 244, 163, 178, 193, 208, 233, 248, 167, 182, 92, 93, 94, 95, 90, 91,
            245, 164, 179, 194, 209, 224, 249, 168, 183, 198, 77, 78, 79, 74, 75, 76,
            165, 180, 195, 210, 225, 240, 169, 184, 199, 214, 62, 63, 58, 59, 60, 61,
            181, 196, 211, 226, 241, 160, 185, 200, 215, 230, 47, 42, 43, 44, 45, 46,
            197, 212, 227, 242, 161, 176, 201, 216, 231, 246, 26, 27, 28, 29, 30, 31,
            213, 228, 243, 162, 177, 192, 217, 232, 247, 166, 11, 12, 13, 14, 15, 10
    };

    /**
     * Outcome of authenticate. The session is set on every return, including failures, so callers
     * can still build a result from it and wipe it. responses holds what computeOtp should mix in.
     * retriesLeft comes from the PIN check result at one return only; every other return passes 0.
     */
    public static final class AuthResult extends BaseResult {
        public final Token2 session;
        public final String[] responses;
        public final int retriesLeft;

        public AuthResult(final int result,
                          final Token2 session,
                          final String[] responses,
                          final int retriesLeft) {
            super(result);
            this.session = session;
            this.responses = responses;
            this.retriesLeft = retriesLeft;
        }
    }

    /**
     * Checks credentials against the token loaded from deviceId and storage, then validates the
     * strings computeOtp will consume for slotId. With useKeyBytes the 16-byte keyBytes stands in
     * for the PIN-derived key. Otherwise pin is hashed and compared with the stored checksum,
     * which updates remainingTries and state.digits. Either way the resulting master key runs one
     * state key through SecurityUtils.encryptOrReturnError and writes the output over another
     * state key, and computeMac later signs under that rewritten key. Refusals come back as
     * AuthResult codes rather than exceptions.
     */
    public static AuthResult authenticate(final byte[] deviceId,
                                          final byte[] storage,
                                          final int slotId,
                                          final byte[] pin,
                                          final int pinLength,
                                          final byte[] keyBytes,
                                          final boolean useKeyBytes,
                                          final String masterPassword,
                                          final boolean masterPasswordRequired,
                                          final String[] responseInputs,
                                          final boolean responsesRequired,
                                          final String serialNumber) throws ErrorCodeException {
        final Token2 session;
        if (useKeyBytes) {
            DeviceInitializer.validateInput(deviceId, storage);

            if (keyBytes == null) {
                throw new ErrorCodeException(-4007);
            }

            if (keyBytes.length != 16) {
                throw new ErrorCodeException(-4008);
            }

            session = DeviceInitializer.loadToken(deviceId, storage);
            // state.digits acts as a status here. Only 1, set after a matching PIN, and 3, set
            // when tries run out but recovery is allowed, pass; 2 is what the lockout branch below
            // writes.
            if (!(session.state.digits == 1 || session.state.digits == 3)) {
                return new AuthResult(-4031, session, null, 0);
            }

            // With a raw key, computeKeys gets only keyBytes and no PIN material, and the PIN
            // comparison further down never runs, so remainingTries is left unchanged.
            OtpCrypto.computeKeys(session, null, 0, null, 0, keyBytes, null);
        } else {
            session = DeviceInitializer.loadTokenUnchecked(deviceId, storage);
            if (!(session.state.digits == 1 || session.state.digits == 3)) {
                return new AuthResult(-4031, session, null, 0);
            }
        }

        // Slot 0x64 is accepted whatever slotCount is; any other id must lie in 1..slotCount. With
        // slotCount 2, ids 1, 2 and 0x64 pass, while 0 or 3 return -4032.
        if (slotId != 0x64 && (slotId < 0x01 || slotId > session.slotCount)) {
            return new AuthResult(-4032, session, null, 0);
        }

        final Slot slot = session.findSlot(slotId);
        if (!slot.active) {
            return new AuthResult(-4033, session, null, 0);
        }

        // Sync profiles stop here without a serial number. -4064 is returned before any PIN
        // comparison, so a missing serial does not cost a try.
        if (session.profile.sync && CryptoHelper.isNullOrEmpty(serialNumber)) {
            return new AuthResult(-4064, session, null, 0);
        }

        final byte[] masterKey;
        if (!useKeyBytes) {
            // Decides which session-derived string replaces the PIN when none is needed:
            // toHexString when kind is 0x38 or below 1, deriveString otherwise.
            final boolean usePinMode = session.state.kind == 0x38 || session.state.kind < 1;

            byte[] secretSource = CryptoHelper.copyBytes(pin);
            int secretLength = pinLength;

            SealResult check = null;
            // Whether a PIN must be checked depends on the profile format. Up to format 7 it must
            // be checked when the profile has a PIN or the caller passed a non-zero pin; from
            // format 8 on, only when state.pinEnabled is set. If no PIN is required, a non-zero
            // pin is refused with -4066, and an all-zero pin is replaced by the derived string.
            if (session.profile.format <= 7
                    ? session.profile.hasPin || !CryptoHelper.isAllZero(pin)
                    : session.state.pinEnabled) {
                // validate can refuse a PIN before the hash comparison; such a refusal sets check,
                // so the comparison block is skipped and remainingTries is not decremented.
                final int checkResult = OtpCrypto.validate(pin, pinLength, session);
                if (checkResult != 0) {
                    CryptoHelper.clearBytes(secretSource);
                    check = OtpCrypto.createResult(checkResult, session);
                }
            } else if (!CryptoHelper.isAllZero(pin)) {
                CryptoHelper.clearBytes(secretSource);
                check = OtpCrypto.createResult(-4066, session);
            } else {
                final String registryDerivedPin = usePinMode
                        ? OtpCrypto.toHexString(session)
                        : OtpCrypto.deriveString(session);

                secretSource = registryDerivedPin.getBytes();
                secretLength = registryDerivedPin.length();
            }

            if (check == null) {
                // the first four bytes of the hash must match the stored checksum
                final byte[] pinHash = OtpCrypto.hashPin(secretSource, session);
                final byte[] storedChecksum = session.state.pinChecksum;

                boolean matches = true;
                for (int i = 0; i < 4; i++) {
                    if (pinHash[i] != storedChecksum[i]) {
                        matches = false;
                        break;
                    }
                }

                final TokenState state = session.state;
                // A match sets status 1 and refills the tries from maxTries. A miss with tries
                // left costs one try and returns -4029 with the new count. A miss with none left
                // either wipes the session, sets status 2 and returns -4030 when recoveryMode is
                // 0, or sets status 3 and goes on to derive keys. With remainingTries 1, one wrong
                // PIN gives -4029 and 0 retries, and the next wrong PIN wipes the token unless
                // recovery is allowed.
                if (matches) {
                    state.digits = 1;
                    state.remainingTries = session.profile.maxTries;
                } else if (state.remainingTries != 0) {
                    state.remainingTries = (byte) (state.remainingTries - 1);
                    CryptoHelper.clearBytes(secretSource);
                    check = new SealResult(-4029, session.state.digits,
                            DeviceInitializer.buildStatus(session), session.state.remainingTries, null);
                } else if (session.profile.recoveryMode == 0) {
                    session.wipe();
                    session.state.digits = 2;
                    CryptoHelper.clearBytes(secretSource);
                    check = OtpCrypto.createResult(-4030, session);
                } else {
                    state.digits = 3;
                }

                if (check == null) {
                    // computeKeys receives both the raw pin and the secret that was actually
                    // hashed, which is either the PIN or the derived string. The key it writes
                    // into derivedKey leaves this block only inside the SealResult.
                    final byte[] derivedKey = new byte[16];
                    OtpCrypto.computeKeys(session, pin, pinLength, secretSource, secretLength, derivedKey,
                            serialNumber);
                    CryptoHelper.clearBytes(secretSource);
                    check = new SealResult(0, session.state.digits,
                            DeviceInitializer.buildStatus(session), 0, derivedKey);
                }
            }

            // check is never null here: each branch above either sets an error result or falls
            // through to the success result built at the end of the comparison block.
            if (check.code != 0) {
                return new AuthResult(check.code, session, null, check.retries);
            }

            masterKey = CryptoHelper.copyBytes(check.key);
        } else {
            // The raw key is used directly as the master key; its first 16 bytes are copied, which
            // the length check on keyBytes guarantees exist.
            masterKey = new byte[16];
            System.arraycopy(keyBytes, 0x00, masterKey, 0x00, 0x10);
        }

        // This key selection matches the one in computeMac. Locked slots use keyC and keyD, slots
        // of kind 0x64 use ivA and ivB, and all others use keyA and keyB. The locals refer to the
        // arrays held in session.state, so the arraycopy below overwrites that state field itself.
        byte[] challengeEncryptionKey = session.state.keyA;
        byte[] responseDecryptionKey = session.state.keyB;

        if (slot.locked) {
            challengeEncryptionKey = session.state.keyC;
            responseDecryptionKey = session.state.keyD;
        } else if (slot.kind == 0x64) {
            challengeEncryptionKey = session.state.ivA;
            responseDecryptionKey = session.state.ivB;
        }

        // responseDecryptionKey is passed through encryptOrReturnError under the master key, and
        // the first 16 bytes of the output replace the challenge key, which is the key computeMac
        // picks for this slot. Without this step computeMac would run with the value as it was
        // loaded.
        final byte[] challengeEncryptionKeyEncrypted = SecurityUtils.encryptOrReturnError(
                (byte) 0x03,
                (byte) 0x02,
                masterKey,
                null,
                responseDecryptionKey
        ).data;
        System.arraycopy(challengeEncryptionKeyEncrypted, 0x00, challengeEncryptionKey,
                0x00, 0x10);

        CryptoHelper.clearBytes(challengeEncryptionKeyEncrypted);
        CryptoHelper.clearBytes(masterKey);

        // Slots whose attempts value is 2 or 3 need a master password or responses; a call
        // supplying neither stops with -4034 or -4038.
        if (slot.attempts == 0x02) {
            if (!masterPasswordRequired && !responsesRequired) {
                return new AuthResult(-4034, session, null, 0);
            }
        }

        if (slot.attempts == 0x03) {
            if (!masterPasswordRequired && !responsesRequired) {
                return new AuthResult(-4038, session, null, 0);
            }
        }

        final String[] acceptedOutputs;
        // A required master password must be non-null, have a length within
        // minLengths[0]..maxLengths[0] and pass isValidFormat. It then travels on as a one-element
        // array.
        if (masterPasswordRequired) {
            if (masterPassword == null) {
                return new AuthResult(-4034, session, null, 0);
            }

            if (masterPassword.length() < slot.minLengths[0] ||
                    masterPassword.length() > slot.maxLengths[0]) {
                return new AuthResult(-4035, session, null, 0);
            }

            if (!isValidFormat(slot, masterPassword)) {
                return new AuthResult(-4044, session, null, 0);
            }

            acceptedOutputs = new String[]{masterPassword};
        } else {
            acceptedOutputs = null;
        }

        final String[] preparedResponses;
        // Responses are checked index by index up to responseCount. A null array gives -4036, more
        // entries than responseCount -4037, a null entry -4038, a length outside that index's
        // bounds -4039 and a bad character -4044. Indexes the caller did not supply must allow a
        // minimum length of 0. With minLengths {0,0,0}, the input {"", "12"} fails with -4065 on
        // the second entry, while {"12"} passes.
        if (responsesRequired) {
            if (responseInputs == null) {
                return new AuthResult(-4036, session, null, 0);
            }

            if (responseInputs.length > slot.responseCount) {
                return new AuthResult(-4037, session, null, 0);
            }

            int emptyResponses = 0;

            for (int i = 0; i < slot.responseCount; i++) {
                if (i < responseInputs.length) {
                    final String response = responseInputs[i];

                    if (response == null) {
                        return new AuthResult(-4038, session, null, 0);
                    }

                    if (response.length() < slot.minLengths[i] ||
                            response.length() > slot.maxLengths[i]) {
                        return new AuthResult(-4039, session, null, 0);
                    }

                    if (!isValidFormat(slot, response)) {
                        return new AuthResult(-4044, session, null, 0);
                    }

                    // once an empty response appears, all later ones must be empty too
                    if (emptyResponses > 0) {
                        if (!CryptoHelper.isNullOrEmpty(response)) {
                            return new AuthResult(-4065, session, null, 0);
                        }
                    }

                    if (CryptoHelper.isNullOrEmpty(response)) {
                        emptyResponses++;
                    }
                } else {
                    if (slot.minLengths[i] > 0) {
                        return new AuthResult(-4037, session, null, 0);
                    }
                }
            }

            // When responses are not required, the master-password array, or null, is returned in
            // their place, so computeOtp treats the password as its first chunk.
            preparedResponses = responseInputs;
        } else {
            preparedResponses = acceptedOutputs;
        }

        return new AuthResult(0, session, preparedResponses, 0);
    }

    /**
     * Produces a decimal response for slot 0x64. It authenticates with pin as the 16-byte key and
     * challenge as the required master password, computes the raw OTP with the serial number, and
     * folds that OTP into computeDecimalResponse. Each refusal after authentication becomes a
     * result carrying the serialized session. An ErrorCodeException becomes a bare code, and any
     * other exception is wrapped in the result.
     */
    public static ResponseResult generateResponse(final byte[] deviceId,
                                                  final byte[] storage,
                                                  final byte[] pin,
                                                  final String challenge,
                                                  final String serialNumber) {
        try {
            OtpCrypto.checkLength(null, 0);

            // A null challenge is replaced by a fixed StringTable entry, so the master-password
            // length and format checks still run, against that entry.
            final String publicChallenge = challenge == null ? StringTable.get(6245) : challenge;

            final AuthResult authResult = authenticate(
                    deviceId,
                    storage,
                    0x64,
                    null,
                    0,
                    pin,
                    true,
                    publicChallenge,
                    true,
                    null,
                    false,
                    serialNumber
            );

            // authenticate never runs a PIN comparison on this path because useKeyBytes is true,
            // so retriesLeft passed on here is 0.
            if (authResult.code != 0) {
                authResult.session.wipe();
                return buildResult(
                        authResult.code,
                        authResult.session,
                        null,
                        authResult.retriesLeft
                );
            }

            final Token2 result = authResult.session;
            final Slot slot = result.findSlot(0x64);
            // Even after successful authentication, SecureStorage must report a usable code for
            // the slot; otherwise the result is -4063.
            if (!SecureStorage.hasUsableCode(result, slot.locked)) {
                authResult.session.wipe();
                return buildResult(-4063, result, null, 0);
            }

            final byte codeType = SecureStorage.getCodeType(slot);
            // && binds tighter than ||, so code type 5 is always refused and code type 3 only when
            // the slot takes more than one response.
            if (codeType == 5 || codeType == 3 && slot.responseCount > 1) {
                authResult.session.wipe();
                return buildResult(-4063, result, null, 0);
            }

            if (CryptoHelper.isNullOrEmpty(serialNumber)) {
                authResult.session.wipe();
                return buildResult(-4064, result, null, 0);
            }

            // includeSerialNumber is true here, unlike respondToChallenge. The OTP string produced
            // becomes the shifting digits for computeDecimalResponse.
            final OtpResult rawResult = computeOtp(
                    result,
                    0x64,
                    authResult.responses,
                    serialNumber,
                    true
            );

            final String finalResult;
            if (authResult.code == 0) {
                finalResult = computeDecimalResponse(result, serialNumber, rawResult.otp);
                // useCounter is set only after a response has been computed. buildResult
                // serializes the session before wipe() below, so the flag reaches the caller.
                result.state.useCounter = true;
            } else {
                finalResult = null;
            }

            final ResponseResult result_ = buildResult(
                    authResult.code,
                    result,
                    finalResult,
                    0
            );

            authResult.session.wipe();

            return result_;
        } catch (final ErrorCodeException e) {
            return new ResponseResult(e.getCode());
        } catch (final Exception e) {
            return new ResponseResult(e);
        }
    }

    /**
     * Builds the final decimal response. SecureStorage supplies bytes for slot 0x64 and the serial
     * number; bytesToLong turns them into a number, printed in decimal and, when profile.rounds is
     * non-zero, left-padded with a StringTable entry to that many characters. Each character is
     * then shifted by a digit of response. The result is the shifted digits, then response without
     * its check digit, then a new check digit from appendCheckDigit.
     */
    public static String computeDecimalResponse(final Token2 session,
                                                final String serialNumber,
                                                final String response) {
        final Slot slot = session.findSlot(0x64);
        final byte[] data = SecureStorage.computeBytes(
                session,
                slot,
                serialNumber,
                true
        );

        final long value = SecurityUtils.bytesToLong(data);

        final StringBuilder text = new StringBuilder(Long.toString(value));
        final byte rounds = session.profile.rounds;
        if (rounds != 0) {
            final int missing = rounds - text.length();

            if (missing > 0) {
                for (int i = 0; i < missing; i++) {
                    text.insert(0, StringTable.get(6244));
                }
            }
        }

        final StringBuilder digits = new StringBuilder();

        final int length;

        if (slot.hasCheckDigit) {
            // The response's own check digit is left out both as a shifting digit and from the
            // copy appended at the end.
            length = response.length() - 1;
        } else {
            length = response.length();
        }

        // each digit is shifted by the matching digit of the response, repeating the response as needed
        for (int i = 0; i < text.length(); i++) {
            final int j;

            // With text "123" and a decimal response "45", the indexes are 0, 1, 0, giving
            // (1+4)%10, (2+5)%10 and (3+4)%10, so "577", and the method returns "57745" before any
            // check digit. If length is 0 because response holds only its check digit, i % 0
            // throws ArithmeticException.
            if (i < length) {
                j = i;
            } else {
                j = i % length;
            }

            final String digit = response.substring(j, j + 1);
            // In hex mode a response digit can shift by up to 15, and % 10 still yields one
            // decimal digit: 9 shifted by F gives 24 % 10 = 4.
            final int k = slot.mode == 1 ? Integer.parseInt(digit, 16) : Integer.parseInt(digit);

            digits.append((text.charAt(i) - 48 + k) % 10);
        }

        return appendCheckDigit(slot, digits + response.substring(0, length));
    }

    /**
     * Packs a code and optional value with state.digits, the status byte and the serialized
     * session, so the caller receives the current token image even for errors.
     */
    public static ResponseResult buildResult(final int result,
                                             final Token2 session,
                                             final String value,
                                             final int retriesLeft) {
        final byte digits = session.state.digits;
        final byte status = DeviceInitializer.buildStatus(session);

        return new ResponseResult(result, digits, status, retriesLeft, value, DeviceInitializer.serialize(session));
    }

    /**
     * Computes an OTP for slot 1. The challenge bytes go to authenticate in the PIN position, and
     * the String pin is what authenticate and computeOtp receive as their serial number. Responses
     * must pass the slot's response checks. The result, including the serialized session, is built
     * before wipe() runs.
     */
    public static OtpResult respondToChallenge(final byte[] deviceId,
                                               final byte[] storage,
                                               final byte[] challenge,
                                               final int challengeLength,
                                               final String[] responses,
                                               final String pin) {
        try {
            // checkLength runs on the challenge before any token is loaded; an ErrorCodeException
            // it raises turns into an OtpResult holding only that code.
            OtpCrypto.checkLength(challenge, challengeLength);

            final AuthResult authResult = authenticate(
                    deviceId,
                    storage,
                    0x01,
                    challenge,
                    challengeLength,
                    null,
                    false,
                    null,
                    false,
                    responses,
                    true,
                    pin
            );

            if (authResult.code != 0) {
                final OtpResult result = new OtpResult(
                        authResult.code,
                        authResult.session.state.digits,
                        DeviceInitializer.buildStatus(authResult.session),
                        authResult.retriesLeft,
                        null,
                        DeviceInitializer.serialize(authResult.session)
                );

                authResult.session.wipe();
                return result;
            }

            // includeSerialNumber is false here, unlike generateResponse.
            final OtpResult result = computeOtp(
                    authResult.session,
                    0x01,
                    authResult.responses,
                    pin,
                    false
            );

            authResult.session.wipe();
            return result;
        } catch (final ErrorCodeException e) {
            return new OtpResult(e.getCode());
        } catch (final Exception e) {
            return new OtpResult(e);
        }
    }

    /**
     * Computes the OTP string for one slot. An 8-byte working block in mac is seeded, depending on
     * slot.policy, from key rotation, an earlier MAC, the date, the event counter or the clock. An
     * output buffer is then assembled from that block and the responses, and computeMac over the
     * buffer gives the final block. applyFinalTransform and splitParts turn it into characters,
     * and a sync checksum and check digit may follow. The event counter, keyA, endTime and
     * possibly slot.policy change in the session.
     */
    public static OtpResult computeOtp(final Token2 session,
                                       final int slotId,
                                       final String[] responses,
                                       final String serialNumber,
                                       final boolean includeSerialNumber) {
        final Slot slot = session.findSlot(slotId);
        final ProfileOptions slotOptions = slot.policy;

        // responses longer than 8 characters change the challenge layout
        if (!slotOptions.chainedChallenge && slotOptions.challengeFirstHalf) {
            // These writes go to slot.policy itself, so the changed layout holds for the rest of
            // this call and for later readers of the same session object. Formats 0 and 3 gain the
            // second challenge half and signing. Formats 1 and 2 that already use both halves
            // switch to the chained layout, with one zero separator and 0xD padding.
            boolean hasWideResponse = false;

            for (int i = 0; i < slot.responseCount; i++) {
                if (slot.maxLengths[i] > 8) {
                    hasWideResponse = true;
                    break;
                }
            }

            if (hasWideResponse) {
                if (slotOptions.challengeFormat == 0 || slotOptions.challengeFormat == 3) {
                    if (!slotOptions.challengeSecondHalf) {
                        slotOptions.challengeSecondHalf = true;
                        slotOptions.signed = true;
                    }
                }

                if (slotOptions.challengeFormat == 1 || slotOptions.challengeFormat == 2) {
                    if (slotOptions.challengeSecondHalf) {
                        slotOptions.chainedChallenge = true;
                        slotOptions.separatorLength = 1;
                        slotOptions.signed = true;
                        slotOptions.padNibble = 0xD;
                        slotOptions.padHighNibble = 0xD;
                    }
                }
            }
        }

        // For unlocked slots of kinds other than 1 and 0x64, keyA is replaced on every call when
        // the profile is enabled or sync. computeMac selects keyA for exactly these slots, so the
        // new key already signs this OTP and the next call starts from it.
        if (!slot.locked && slot.kind != 1 && slot.kind != 0x64 &&
                (session.profile.enabled || session.profile.sync)) {
            final byte[] generatedOtp;

            if (!session.profile.sync) {
                // The non-sync input is 38 bytes: 16 of keyA, the first 10 bytes of profile.serial
                // and the first 12 of slot.label. A shorter serial or label makes write throw
                // IndexOutOfBoundsException.
                final ByteArrayOutputStream b = new ByteArrayOutputStream();
                b.write(session.state.keyA, 0x00, 0x10);
                b.write(session.profile.serial.getBytes(), 0x00, 0x0A);
                b.write(slot.label.getBytes(), 0x00, 0x0C);

                byte[] buffer = b.toByteArray();
                generatedOtp = SecurityUtils.encryptWithMode((byte) 0x03, buffer).data;

                b.reset();
                CryptoHelper.clearBytes(buffer);
            } else {
                // The sync input is the first 10 label characters followed by pinLength written
                // with at least two digits, e.g. 7 as "07" and 12 as "12"; SealCodec pads it and
                // encrypts it under keyA.
                final StringBuilder sb = new StringBuilder();
                sb.append(slot.label.substring(0, 0x0A));
                if (session.state.pinLength < 0x0A) {
                    sb.append('0');
                }
                sb.append(session.state.pinLength);
                final byte[] bytes = sb.toString().getBytes();
                generatedOtp = SealCodec.padAndEncrypt(session.state.keyA, bytes);
            }

            System.arraycopy(generatedOtp, 0x00, session.state.keyA, 0x00, 0x10);
            CryptoHelper.clearBytes(generatedOtp);
        }

        // Can be null; both places below that read it as MAC input check for that.
        final byte[] additionalResponse = SecureStorage.computeBytes(session, slot, serialNumber,
                includeSerialNumber);

        // mac starts as 16 zero bytes, and only the first 8 carry the working block until the
        // final computeMac. gmt is Unix time in seconds and feeds both the date and the time
        // branch.
        final byte[] mac = new byte[16];
        long gmt = System.currentTimeMillis() / 1000;

        final byte check;

        // Outside hash mode, sync slots start from a MAC over 8 zero bytes, and any extra bytes
        // from SecureStorage are XORed into the second half of the block.
        if (!slotOptions.hashMode) {
            if (slotOptions.sync) {
                final byte[] mask = new byte[8];

                mask[7] = 0x00;

                computeMac(session, slot, mac, mask, true);
            }

            if (additionalResponse != null) {
                final byte[] extra = new byte[4];
                System.arraycopy(mac, 4, extra, 0, 4);
                xorInto(extra, additionalResponse, 0, 4);
                System.arraycopy(extra, 0, mac, 4, 4);
            }

            // Signed time-based slots with data in the second half MAC the block once more, before
            // the clock step is mixed in further down.
            if (slotOptions.signed) {
                if (slotOptions.timeBased && slotOptions.dataInSecondHalf) {
                    final byte[] new_one = new byte[8];
                    System.arraycopy(mac, 0, new_one, 0, 8);
                    computeMac(session, slot, mac, new_one, true);
                }
            }
        }

        // Date mode takes the place of the event and clock branches. The time is read in a zone
        // named by a StringTable entry, with the year counted from 1900.
        if (slotOptions.dateMode) {
            final byte[] challenge = new byte[8];
            final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(StringTable.get(6246)));
            cal.setTime(new Date(gmt * 1000));

            int year = cal.get(Calendar.YEAR) - 1900;
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // matrix counts 36-second units within the hour, so it runs from 0 to 99. At minute
            // 30, second 0 it is 1800 / 36 = 50, stored as 0x50, and hour 17 is stored as 0x17.
            int matrix = (60 * minute + cal.get(Calendar.SECOND)) / 36;

            // date and time as BCD
            challenge[3] = (byte) ((year / 10 * 16) + (year % 10));
            challenge[4] = (byte) ((month / 10 * 16) + (month % 10));
            challenge[5] = (byte) ((day / 10 * 16) + (day % 10));
            challenge[6] = (byte) ((hour / 10 * 16) + (hour % 10));
            challenge[7] = (byte) ((matrix / 10 * 16) + (matrix % 10));

            // Bytes 4..7 (month, day, hour, matrix) can go into the second half, and bytes 0..3
            // (three zero bytes, then the year) into the first half.
            if (slotOptions.dataInSecondHalf) {
                System.arraycopy(challenge, 4, mac, 4, 4);
            }
            if (slotOptions.dataInFirstHalf) {
                System.arraycopy(challenge, 0, mac, 0, 4);
            }

            if (slotOptions.repeatLastByte) {
                mac[7] = mac[6];
            }

            // The check value is mac[7] after the copies, for example the BCD matrix byte when the
            // second half was copied and repeatLastByte is off.
            check = mac[7];
        } else {
            if (slotOptions.eventBased) {
                // The new counter is stored in the slot even in suite and hash modes. Those modes
                // do not XOR it into mac but write it into the output further down. A counter of
                // 0xFFFFFFFF becomes 0.
                long de = slot.counter;
                de++;
                // the counter wraps at 2^32
                if (de == 0x01L << 32) {
                    de = 0;
                }

                if (!slotOptions.suiteMode && !slotOptions.hashMode) {
                    xorInto(mac, SecurityUtils.longToBytes(de), 0x00, 0x04);
                }
                slot.counter = de;
            }

            if (slotOptions.timeBased) {
                final long timeStep = slotOptions.timeStep;
                final long de;
                // The hmac variant uses steps of 15 times 2^(timeStep % 8) seconds when timeStep
                // is above 7, else 2^(timeStep + 3) seconds, so timeStep 9 gives 30 s and timeStep
                // 2 gives 32 s. Its step number goes big-endian into mac[0..3], while the other
                // two variants use mac[4..7].
                if (slotOptions.hmacMode) {
                    final long shift;
                    if (timeStep > 7) {
                        gmt /= 15;
                        shift = timeStep % 8;
                    } else {
                        shift = timeStep + 3;
                    }
                    de = gmt >> (int) shift;

                    mac[0x00] ^= (byte) (((de >> 0x18) & 0xFF));
                    mac[0x00 + 1] ^= (byte) (((de >> 0x10) & 0xFF));
                    mac[0x00 + 2] ^= (byte) (((de >> 0x08) & 0xFF));
                    mac[0x00 + 3] ^= (byte) (((de) & 0xFF));
                } else if (slotOptions.hashMode) {
                    final long te;
                    if (timeStep == 1) {
                        te = 8;
                    } else if (timeStep == 2) {
                        te = 16;
                    } else if (timeStep == 3) {
                        te = 30;
                    } else if (timeStep == 4) {
                        te = 32;
                    } else if (timeStep == 5) {
                        te = 60;
                    } else {
                        te = 1;
                    }

                    de = gmt / (te == 0 ? 1 : te);
                    mac[0x04] ^= (byte) (((de >> 0x18) & 0xFF));
                    mac[0x04 + 1] ^= (byte) (((de >> 0x10) & 0xFF));
                    mac[0x04 + 2] ^= (byte) (((de >> 0x08) & 0xFF));
                    mac[0x04 + 3] ^= (byte) (((de) & 0xFF));
                } else {
                    // The plain variant shifts by timeStep + 3, so timeStep 0 means 8-second
                    // steps.
                    de = gmt >> (int) (timeStep + 3);

                    mac[0x04] ^= (byte) (((de >> 0x18) & 0xFF));
                    mac[0x04 + 1] ^= (byte) (((de >> 0x10) & 0xFF));
                    mac[0x04 + 2] ^= (byte) (((de >> 0x08) & 0xFF));
                    mac[0x04 + 3] ^= (byte) (((de) & 0xFF));
                }
                // The check value is the last decimal digit of the step number, e.g. 5 for step
                // 12345; applyFinalTransform can place it in the output.
                check = (byte) (de % 10);
            } else {
                // Slots with neither date nor time mode carry a check value of 0.
                check = 0;
            }
        }

        // Signed slots that mix in date, time or second-half data and use any challenge layout MAC
        // the block again. doubleEncrypt is true, so computeMac does not apply mixBlock for
        // extraEncryption slots.
        if (slotOptions.signed
                && (slotOptions.dataInFirstHalf || slotOptions.timeBased || slotOptions.dataInSecondHalf)
                && (slotOptions.chainedChallenge || slotOptions.challengeFirstHalf
                || slotOptions.challengeSecondHalf)) {
            final byte[] encryptedOutput = new byte[8];
            System.arraycopy(mac, 0, encryptedOutput, 0, 8);
            computeMac(session, slot, mac, encryptedOutput, true);
        }

        slot.endTime = System.currentTimeMillis() / 1000;

        // Only the check byte is kept from here on, while mac keeps changing below.
        final CheckedValue encodedOutput = new CheckedValue(mac, check);

        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final ProfileOptions options = slot.policy;

        final boolean hasChallenge = options.challengeFirstHalf || options.challengeSecondHalf
                || options.chainedChallenge;

        final String defaultChallenge = StringTable.get(6247);

        final String[] chunks;

        // When a challenge layout is set but no responses came in, a StringTable default stands in
        // as the only chunk.
        if (hasChallenge && responses == null) {
            chunks = new String[]{defaultChallenge};
        } else {
            chunks = responses;
        }

        // Hash mode concatenates raw fields. It writes 8 block bytes if time-based, 4 counter
        // bytes if event-based, and the extra bytes (or 4 zero bytes) if dataInSecondHalf, then
        // the responses separated by single zero bytes. Responses {"AB", "CD", ""} give 'A', 'B',
        // 0, 'C', 'D'.
        if (options.hashMode) {
            if (options.timeBased) {
                output.write(mac, 0x00, 0x08);
            }

            if (options.eventBased) {
                final byte[] t = SecurityUtils.longToBytes(slot.counter);
                output.write(t, 0x00, 0x04);
                CryptoHelper.clearBytes(t);
            }

            if (options.dataInSecondHalf) {
                if (additionalResponse != null) {
                    output.write(additionalResponse, 0x00, additionalResponse.length);
                } else {
                    output.write(new byte[4], 0x00, 0x04);
                }
            }

            // responses are written until the first empty one
            for (int i = 0; chunks != null && i < chunks.length && i < slot.responseCount
                    && chunks[i].getBytes().length > 0; i++) {
                if (i != 0x00) {
                    output.write(0x00);
                }

                output.write(chunks[i].getBytes(), 0x00, chunks[i].getBytes().length);
            }
        } else if (hasChallenge) {
            // hmac mode writes the block first and clears mac, so the branches below work on a
            // zero block.
            if (options.hmacMode) {
                output.write(mac, 0x00, 0x08);
                CryptoHelper.clearBytes(mac);
            }

            // Suite mode writes a text descriptor, a zero byte, then counter and challenge fields.
            // The descriptor joins a fixed prefix built from a code table, slot.offset, one of two
            // fixed counter markers, 'A' for challenge format 1 or 'N' otherwise, and the maximum
            // first-response length as two digits. Time-based slots add a time marker and the step
            // size.
            if (options.suiteMode) {
                final ProfileOptions algo = slot.policy;
                final StringBuilder lAlgorithm = new StringBuilder();

                final byte[] prefixBytes = new byte[17];
                final int[] prefixCodes = {79, 68, 84, 68, 49, 54, 64, 79, 87, 93, 90, 56, 95, 85, 79, 64, 61};
                for (int i = 0; i < 17; i++) {
                    prefixBytes[i] = (byte) (prefixCodes[i] - i);
                }
                lAlgorithm.append(new String(prefixBytes));
                lAlgorithm.append(slot.offset);

                final String counterPart;
                if (algo.eventBased) {
                    final byte[] counterBytes = new byte[4];
                    final int[] counterCodes = {58, 68, 47, 84};
                    for (int i = 0; i < 4; i++) {
                        counterBytes[i] = (byte) (counterCodes[i] - i);
                    }
                    counterPart = new String(counterBytes);
                } else {
                    final byte[] counterBytes = new byte[2];
                    final int[] counterCodes = {186, 209};
                    for (int i = 0; i < 2; i++) {
                        counterBytes[i] = (byte) (counterCodes[i] + 128);
                    }
                    counterPart = new String(counterBytes);
                }
                lAlgorithm.append(counterPart);

                lAlgorithm.append(algo.challengeFormat == 0x01 ? 'A' : 'N');

                final byte maxLength = slot.maxLengths[0];
                // A maximum of 8 is written as "08"; values of 10 or more are written as they are.
                if (maxLength < 10) {
                    lAlgorithm.append('0');
                }

                lAlgorithm.append(maxLength);

                if (algo.timeBased) {
                    final long timeStep = algo.timeStep;
                    final long parameter;
                    // The step is 15 times 2^(timeStep % 8) above 7 and 8 times 2^timeStep below
                    // 3, so 9 gives 30 and 2 gives 32. timeSteps 3 to 7 give 0, which selects a
                    // fixed three-byte placeholder. Steps under 60 are written as the number plus
                    // one unit character, and larger ones as the multiple of 60 plus another, so
                    // 120 becomes "2" and that character.
                    if (timeStep > 7) {
                        parameter = 15 << (int) (timeStep % 8);
                    } else if (timeStep < 3) {
                        parameter = 8L << (int) timeStep;
                    } else {
                        parameter = 0;
                    }

                    final String typeParameter;
                    if (parameter == 0) {
                        final byte[] stepBytes = new byte[3];
                        final int[] stepCodes = {63, 63, 63};
                        for (int i = 0; i < 3; i++) {
                            stepBytes[i] = (byte) stepCodes[i];
                        }
                        typeParameter = new String(stepBytes);
                    } else if (parameter < 60) {
                        final StringBuilder builder = new StringBuilder().append(parameter);
                        final byte[] stepBytes = new byte[1];
                        final int[] stepCodes = {190};
                        for (int i = 0; i < 1; i++) {
                            stepBytes[i] = (byte) (stepCodes[i] ^ 0xed);
                        }
                        typeParameter = builder.append(new String(stepBytes)).toString();
                    } else {
                        final StringBuilder builder = new StringBuilder().append(parameter / 60);
                        final byte[] stepBytes = new byte[1];
                        final int[] stepCodes = {5};
                        for (int i = 0; i < 1; i++) {
                            stepBytes[i] = (byte) (stepCodes[i] + i ^ 0x48);
                        }
                        typeParameter = builder.append(new String(stepBytes)).toString();
                    }

                    final byte[] timeBytes = new byte[2];
                    final int[] timeCodes = {165, 138};
                    for (int i = 0; i < 2; i++) {
                        final int code = timeCodes[i];
                        timeBytes[i] = (byte) (((code & 0xff) >> 5 | code << 3) & 0xff);
                    }
                    lAlgorithm.append(new String(timeBytes));

                    lAlgorithm.append(typeParameter);
                }

                final String suiteText = lAlgorithm.toString();

                output.write(suiteText.getBytes(), 0, suiteText.length());

                output.write(0);

                // The counter field is 8 bytes: four zero bytes, then the first four bytes of
                // SecurityUtils.longToBytes(counter).
                if (algo.eventBased) {
                    final byte[] t = SecurityUtils.longToBytes(slot.counter);
                    final byte[] temp1 = new byte[4];

                    output.write(temp1, 0, 4);
                    output.write(t, 0, 4);
                }

                final String input = chunks[0];
                final byte[] py;

                // Format 0 reads the challenge as a decimal number and writes its hex bytes
                // left-aligned in 16 bytes, so "255" becomes 0xFF followed by 15 zero bytes. A hex
                // string of one digit gets a StringTable entry in front, and any other odd length
                // gets it at the end. isValidFormat limits format-0 suite values to decimal
                // digits, which BigInteger needs. Other formats copy the raw characters.
                if (algo.challengeFormat == 0) {
                    // a decimal challenge is converted to hex and left aligned
                    if (input.length() > 16) {
                        py = null;
                    } else if (input.length() == 0) {
                        py = new byte[16];
                    } else {
                        String password = (new BigInteger(input, 10)).toString(16).toUpperCase();

                        final String padding = StringTable.get(6248);
                        if (password.length() == 1) {
                            password = padding + password;
                        }

                        if (password.length() % 2 != 0) {
                            password += padding;
                        }

                        final byte[] passwordBytes = CryptoHelper.hexToBytes(password);
                        py = new byte[16];

                        System.arraycopy(passwordBytes, 0, py, 0, passwordBytes.length);
                    }
                } else {
                    py = new byte[16];
                    System.arraycopy(input.getBytes(), 0, py, 0, input.length());
                }

                output.write(py, 0, py.length);

                // The challenge field is zero-filled to 128 bytes in all.
                for (int i = 0; i < 128 - py.length; i++) {
                    output.write(0);
                }

                // Time-based suites append four zero bytes, then the first four bytes already in
                // output, which are the start of the descriptor text.
                if (algo.timeBased) {
                    for (int i = 0; i < 4; i++) {
                        output.write(0);
                    }

                    output.write(output.toByteArray(), 0, 4);
                }
            } else {
                // Chunks are handled one at a time. Empty chunks after the first are skipped, an
                // empty first chunk becomes the default, and every chunk is upper-cased.
                final ProfileOptions algo = slot.policy;

                // bytes left over from the previous chunk
                final byte[] input = new byte[8];

                int index = 0;

                for (int i = 0; i < chunks.length; i++) {
                    String val = chunks[i];

                    if (CryptoHelper.isNullOrEmpty(val)) {
                        if (i != 0) {
                            continue;
                        }

                        val = defaultChallenge;
                    }

                    val = val.toUpperCase();

                    final byte[] block = new byte[32];

                    // In the chained layout, leftover bytes plus this chunk fill a 32-byte block.
                    // The last chunk, or one followed by an empty chunk, is padded to a multiple
                    // of 8 with (padHighNibble << 4) + padNibble, e.g. 0xDD; other chunks get
                    // separatorLength zero bytes. Leftover, chunk and padding must fit in 32
                    // bytes.
                    if (algo.chainedChallenge) {
                        System.arraycopy(input, 0, block, 0, index);
                        System.arraycopy(val.getBytes(), 0, block, index, val.length());
                        final int end = val.length() + index;
                        int size;
                        if (i == chunks.length - 1 || CryptoHelper.isNullOrEmpty(chunks[i + 1])) {
                            size = 0;
                            while ((end + size) % 8 != 0) {
                                block[end + size] = (byte) ((algo.padHighNibble << 0x04) + algo.padNibble);

                                size++;
                            }

                            // Under these mode conditions, an empty first block is turned into 8
                            // bytes of pad nibbles, so one full block is still processed.
                            if (!algo.hmacMode && !algo.dateMode
                                    && (algo.cbcMode || algo.tripleDes || !slot.extraEncryption)
                                    && algo.signed && i == 0 && end == 0) {
                                for (int k = val.length(); k < 16; k++) {
                                    if ((k & 1) == 1) {
                                        block[k >> 1] += algo.padNibble;
                                    } else {
                                        block[k >> 1] = (byte) (((byte) algo.padNibble) << 4);
                                    }
                                }

                                size = 8;
                            }
                        } else {
                            for (size = 0; size < algo.separatorLength; size++) {
                                block[end + size] = 0;
                            }
                        }

                        // Each full 8 bytes is XORed into mac and written, then mac is cleared, so
                        // only the first block carries the seeded value. A single chunk
                        // "ABCDEFGHIJ" yields mac XOR "ABCDEFGH", then "IJ" followed by six pad
                        // bytes.
                        int k = end + size;
                        index = k % 8;

                        while (k >= 8) {
                            int j = 0x00;

                            while (j < 8) {
                                mac[j] ^= block[j];

                                j++;
                            }

                            for (j = 8; j < k; j++) {
                                block[j - 8] = block[j];
                            }

                            k -= 8;

                            output.write(mac, 0, 8);
                            CryptoHelper.clearBytes(mac);
                        }

                        // Fewer than 8 remaining bytes wait in input for the next chunk. If
                        // nothing has been written and nothing is left over, the bare block is
                        // written.
                        if (index != 0) {
                            System.arraycopy(block, 0, input, 0, k);
                        }
                        if (output.size() == 0 && index == 0) {
                            output.write(mac, 0, 8);
                            CryptoHelper.clearBytes(mac);
                        }
                    } else {
                        // Half-challenge layouts turn each chunk into an 8-byte pattern and XOR it
                        // into the chosen halves of mac. mac is written and cleared per chunk, so
                        // later chunks are written as their pattern alone.
                        if (algo.challengeFirstHalf || algo.challengeSecondHalf) {
                            final byte[] data = val.getBytes();
                            byte[] size = new byte[16];
                            final int type;

                            type = (int) algo.challengeFormat;

                            int k;

                            switch (type) {
                                // Format 0 packs hex characters left-aligned and fills the rest of
                                // the 16 nibbles with padNibble: "1A3" with padNibble 0xF gives 1A
                                // 3F FF FF FF FF FF FF.
                                case 0:
                                    for (k = 0; k < data.length; k++) {
                                        int h = data[k];
                                        // hex character to nibble value
                                        h -= h > '9' ? 'A' - 10 : '0';

                                        int g_len = h;

                                        if ((k & 1) == 0) {
                                            g_len <<= 4;
                                        }
                                        size[k >> 1] ^= (byte) g_len;
                                    }

                                    for (k = data.length; k < 16; k++) {
                                        size[k >> 1] ^= (byte) (((k & 1) == 0) ? ((byte) algo.padNibble) << 4
                                                : (byte) algo.padNibble);
                                    }
                                    break;
                                // Format 1 uses the low six bits of each character and pads with
                                // padNibble in both nibbles. Format 2 pads with padNibble OR 0x30
                                // instead.
                                case 1:
                                    xorWithPadding(size, data, algo, (byte) (((byte) algo.padNibble) << 4));
                                    break;
                                case 2:
                                    xorWithPadding(size, data, algo, (byte) '0');
                                    break;
                                // Format 3 right-aligns: "1A3" with padNibble 0xF gives FF FF FF
                                // FF FF FF F1 A3.
                                case 3:
                                    for (k = 0; k < 16 - data.length; k++) {
                                        size[k >> 1] ^= (byte) ((((k & 1) == 0) ? ((byte) algo.padNibble) << 4
                                                : (byte) algo.padNibble));
                                    }

                                    for (k = 16 - data.length; k < 16; k++) {
                                        int h = data[k - (16 - data.length)];
                                        h -= h > '9' ? 7 + '0' : '0';

                                        if ((k & 1) == 0) {
                                            h <<= 4;
                                        }
                                        size[k >> 1] ^= (byte) h;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Each flag applies its half of the pattern independently; with both
                            // set, all 8 bytes are mixed in.
                            if (algo.challengeFirstHalf) {
                                mac[0x00] ^= size[0x00];
                                mac[0x00 + 1] ^= size[0x01];
                                mac[0x00 + 2] ^= size[0x02];
                                mac[0x00 + 3] ^= size[0x03];
                            }
                            if (algo.challengeSecondHalf) {
                                mac[0x04] ^= size[0x04];
                                mac[0x04 + 01] ^= size[0x05];
                                mac[0x04 + 02] ^= size[0x06];
                                mac[0x04 + 03] ^= size[0x07];
                            }
                        }

                        output.write(mac, 0, 8);
                        CryptoHelper.clearBytes(mac);
                    }
                }

                // Signed layouts finish in the manner of CMAC subkey use: a MAC over an all-zero
                // block is doubled and XORed into the last 8 output bytes.
                if (algo.signed) {
                    if ((algo.chainedChallenge || algo.challengeFirstHalf || algo.challengeSecondHalf)) {
                        if (algo.cbcMode || algo.tripleDes || !slot.extraEncryption) {
                            final byte[] tem3 = new byte[8];
                            computeMac(session, slot, tem3, tem3, false);

                            long temp32;
                            // Doubling shifts the 64 bits left by one and, when the top bit was
                            // set, XORs 0x1B into the last byte: 80 00 00 00 00 00 00 01 becomes
                            // 00 00 00 00 00 00 00 02, then ends in 19.
                            boolean carry = (tem3[0] & 0x80) != 0x00;

                            temp32 = ((long) (tem3[0] & 0xFF) << 56) + ((long) (tem3[1] & 0xFF) << 48)
                                    + ((long) (tem3[2] & 0xFF) << 40) + ((long) (tem3[3] & 0xFF) << 32)
                                    + ((long) (tem3[4] & 0xFF) << 24) + ((long) (tem3[5] & 0xFF) << 16)
                                    + ((long) (tem3[6] & 0xFF) << 8) + (tem3[7] & 0xFF);

                            temp32 <<= 1;

                            tem3[0] = (byte) ((temp32 >> 56) & 0xFF);
                            tem3[1] = (byte) ((temp32 >> 48) & 0xFF);
                            tem3[2] = (byte) ((temp32 >> 40) & 0xFF);
                            tem3[3] = (byte) ((temp32 >> 32) & 0xFF);
                            tem3[4] = (byte) ((temp32 >> 24) & 0xFF);
                            tem3[5] = (byte) ((temp32 >> 16) & 0xFF);
                            tem3[6] = (byte) ((temp32 >> 8) & 0xFF);
                            tem3[7] = (byte) ((temp32) & 0xFF);

                            // reduction of the doubled block
                            if (carry) {
                                tem3[7] ^= 0x1B;
                            }
                            final byte[] strM = output.toByteArray();

                            final byte[] last = new byte[8];
                            System.arraycopy(strM, strM.length - 8, last, 0, 8);

                            xorInto(last, tem3, 0x00, 8);

                            output.reset();
                            output.write(strM, 0, strM.length - 8);
                            output.write(last, 0, last.length);
                        }
                    }
                }
            }
        } else {
            // Without any challenge layout, only the 8-byte block is MACed.
            output.write(mac, 0x00, 0x08);
            CryptoHelper.clearBytes(mac);
        }

        final byte[] dv_copy = output.toByteArray();

        CryptoHelper.clearBytes(additionalResponse);
        // The MAC over the whole assembled output gives the final block. doubleEncrypt is false,
        // so extraEncryption slots get mixBlock.
        computeMac(session, slot, mac, dv_copy, false);

        CryptoHelper.clearBytes(dv_copy);

        // encodeDigits inside this call may change mac in place before it is cleared.
        final byte[] buffer = applyFinalTransform(slot, mac, encodedOutput);

        CryptoHelper.clearBytes(mac);

        final OtpParts parts = splitParts(slot, buffer);

        CryptoHelper.clearBytes(buffer);

        final String otp = parts.first;

        final String final1;

        if (slot.policy.sync) {
            // the third character is replaced by a checksum of the others
            int checksum = 0;
            for (int i = 0; i < otp.length(); i++) {
                if (i == 2) continue;
                int nibble = Integer.parseInt(otp.substring(i, i + 1), 16);
                checksum += nibble;
            }

            // Mode 0 and 2 use % 10, other modes % 16. For "12x456" in mode 0 the sum is 1+2+4+5+6
            // = 18, so the result is "128456". Every character is parsed as hex, so the OTP needs
            // at least three hex characters.
            final int modulus;
            if (slot.mode != 0 && slot.mode != 2) {
                modulus = checksum % 16;
            } else {
                modulus = checksum % 10;
            }

            final1 = otp.substring(0, 2) + Integer.toHexString(modulus).toUpperCase() + otp.substring(3);
        } else {
            final1 = otp;
        }

        return buildOkResult(session, appendCheckDigit(slot, final1), parts.second);
    }


    /**
     * Success result: code 0, no retries, the value, state.digits, the status byte and the
     * serialized session.
     */
    public static OtpResult buildOkResult(final Token2 session,
                                          final String resultValue,
                                          final String printedSerial) {
        final byte digits = session.state.digits;

        final byte status = DeviceInitializer.buildStatus(session);
        final int retriesLeft = 0;

        return new OtpResult(0, digits, status, retriesLeft, resultValue, DeviceInitializer.serialize(session));
    }

    /**
     * As filled by splitParts and splitResult, first holds the part computeOtp returns as the OTP
     * and second holds the other part.
     */
    public static final class OtpParts {
        public final String first;
        public final String second;

        public OtpParts(final String first,
                        final String second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Cuts offset + limit characters from the digit buffer and splits them. Mode 1 hex-encodes the
     * bytes and mode 0 reads them as ASCII digits, in both cases through splitResult. Other modes
     * either read ASCII digits or take the last offset + limit hex characters.
     */
    public static OtpParts splitParts(final Slot slot,
                                      final byte[] buffer) {
        final ProfileOptions options = slot.policy;
        final int offset = slot.offset;
        final int limit = slot.limit;
        final int digits = offset + limit;
        final byte mode = slot.mode;
        final String second;
        if (mode == 0x01) {
            final StringBuilder result = new StringBuilder();
            for (final byte value : buffer) {
                final int i = value & 0xFF;
                final String helper = Integer.toHexString(i);
                // In date mode, bytes below 0x10 become a single character, so the string can be
                // shorter than twice the byte count.
                if (!options.dateMode) {
                    if (helper.length() == 0x01) {
                        result.append('0');
                    }
                }
                result.append(helper);
            }
            final String tempTruncated = result.toString()
                    .toUpperCase();
            final String truncated;

            // Date mode with fewer than 14 characters takes the window ending at position 14: 8
            // characters come from positions 6 to 13.
            if (options.dateMode && digits < 14) {
                truncated = tempTruncated.substring(14 - digits, 14);
            } else {
                truncated = tempTruncated.substring(0x00, digits);
            }
            return splitResult(slot, truncated);
        } else if (mode == 0) {
            final String truncated;

            if (options.dateMode && digits < 14) {
                truncated = new String(buffer,
                        14 - digits, digits);
            } else {
                truncated = new String(buffer, 0x00, digits);
            }
            return splitResult(slot, truncated);
        } else {
            String otp;
            // The decimal-flag case splits like splitResult. The local otp ends up in
            // OtpParts.second, so outside date mode the leading offset characters are what
            // computeOtp uses.
            if (options.eventDigitDecimal || options.timeDigitDecimal) {
                final String tempTruncated = new String(buffer, 0x00, digits);

                if (options.dateMode) {
                    otp = tempTruncated.substring(0x00, limit);
                    second = tempTruncated.substring(limit);
                } else {
                    second = tempTruncated.substring(0x00, offset);
                    otp = tempTruncated.substring(offset);
                }
            } else {
                // Without decimal flags, the hex string of the whole buffer supplies its last
                // offset + limit characters. The first limit of them go to OtpParts.second and the
                // rest to OtpParts.first.
                final String value = CryptoHelper.bytesToHex(buffer);
                final String tempTruncated = value.substring(value
                        .length() - digits);
                otp = tempTruncated.substring(0x00, limit);
                second = tempTruncated.substring(limit);
            }

            return new OtpParts(second, otp);
        }
    }

    /**
     * Checks each character of value against the slot's format, so an empty string passes. Outside
     * suite and hash mode the value is upper-cased first, so "ab12" passes a format-0 slot as hex,
     * while a format-0 suite slot accepts only decimal digits and rejects it.
     */
    public static boolean isValidFormat(final Slot slot, final String value) {
        final ProfileOptions options = slot.policy;
        final String v;

        if (!options.suiteMode && !options.hashMode) {
            v = value.toUpperCase();
        } else {
            v = value;
        }

        for (int i = 0; i < v.length(); i++) {
            final char c = v.charAt(i);

            if (!options.suiteMode && !options.hashMode) {
                // Non-chained formats other than 1 and 2 accept only hex digits. Chained layouts
                // and formats 1 and 2 accept '%' through '?' (a range that includes the digits),
                // upper-case letters and '_'.
                if (!options.chainedChallenge && options.challengeFormat != 0x01
                        && options.challengeFormat != 0x02) {
                    if (c >= '0' && c <= '9') {
                        continue;
                    }

                    if (c >= 'A' && c <= 'F') {
                        continue;
                    }

                    return false;
                }

                if (c < 0x25 || c > 0x3F) {
                    if (c < 'A' || c > 'Z') {
                        if (c == '_') {
                            continue;
                        }

                        return false;
                    }
                }
            } else if (options.challengeFormat == 0x01 || options.hashMode) {
                // Suite format 1, and hash mode in any format, accept the same set plus lower-case
                // letters.
                if (c < 0x25 || c > 0x3F) {
                    if (c < 'A' || c > 'Z') {
                        if (c == '_') {
                            continue;
                        }

                        if (c < 'a' || c > 'z') {
                            return false;
                        }
                    }
                }
            } else if (options.challengeFormat == 0x02) {
                // Suite format 2 accepts hex digits in either case.
                final char hex = Character.toUpperCase(c);

                if ((hex < '0' || hex > '9')
                        && (hex < 'A' || hex > 'F')) {
                    return false;
                }
            } else {
                // Remaining suite formats accept decimal digits only.
                if (c < '0' || c > '9') {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Turns an 8-byte block into digit bytes by slot.mode. Mode 0 gives 16 ASCII digits. Mode 2
     * gives 16 ASCII digits, or 8 bytes whose nibbles are decimal digits. Mode 1 gives the 8 raw
     * bytes in a 16-byte array, and any other mode 16 zero bytes. Mode 0 modifies buffer in place.
     */
    public static byte[] encodeDigits(final Slot slot,
                                      final byte[] buffer) {
        final ProfileOptions options = slot.policy;
        byte[] result = new byte[0x10];

        byte mode = slot.mode;

        if (mode == 0) {

            // Each nibble of 0xA or more is lowered by addon. With addon 10, 0xBC becomes 0x1C,
            // then 0x12, so "12". With addon 6 in date mode, it becomes 0x5C, then 0x56, so "56".
            int addon = 0x0A;

            if (options.dateMode) {
                addon = 0x06;
            }

            // bring every nibble into the range 0..9
            for (int i = 0; i < 0x08; i++) {
                if ((buffer[i] & 0xFF) >= 0xA0) {
                    buffer[i] -= 0x10 * addon;
                }

                if ((buffer[i] & 0x0F) >= 0x0A) {
                    buffer[i] -= addon;
                }
            }

            for (int i = 0; i < 0x08; i++) {
                final int chunk1 = (buffer[i] >> 4) & 0x0F;
                final int chunk2 = buffer[i] & 0x0F;

                result[i * 2] = (byte) (chunk1 + 0x30);
                result[i * 2 + 0x01] = (byte) (chunk2 + 0x30);
            }

        } else if (mode == 2) {
            // Only the first half of buffer is used, i.e. 8 bytes of the 16-byte mac. Its length
            // must be a multiple of 4, else IllegalArgumentException is thrown with a message
            // built from the code table.
            final byte[] chunk = CryptoHelper.copyRange(buffer, 0x00, buffer.length / 2);

            // Four bytes 00 00 01 00 read as unsigned 256 and become "0000000256".
            if (chunk.length % 0x04 != 0) {
                final byte[] message = new byte[36];
                final int[] codes = {66, 121, 116, 101, 115, 32, 97, 114, 114, 97, 121, 32, 109, 117, 115, 116, 32,
                        98, 101, 32, 52, 32, 98, 121, 116, 101, 115, 32, 109, 117, 108, 116, 105, 112, 108, 101};
                for (int i = 0; i < 36; i++) {
                    message[i] = (byte) (codes[i] ^ i ^ i);
                }

                throw new IllegalArgumentException(new String(message));
            }

            // every 4 bytes become a zero padded 10 digit decimal number
            final String v = CryptoHelper.bytesToHex(chunk);
            final StringBuilder temp = new StringBuilder();

            for (int index = 0x00; index < v.length(); index += 0x08) {
                final String v1 = v.substring(index, index + 0x08);
                final long v2 = Long.parseLong(v1, 0x10);
                final String v3 = Long.toString(v2);

                for (int i = 0; i < 0x0A - v3.length(); i++) {
                    temp.append('0');
                }

                temp.append(v3);
            }

            final String v1 = temp.toString();
            // Two 10-digit groups give 20 digits, and dropping the first 4 leaves 16.
            final String v2 = v1.substring(0x04);

            if (options.eventDigitDecimal || options.timeDigitDecimal) {
                System.arraycopy(v2.getBytes(), 0x00, result, 0x00, 0x10);
            } else {
                // Without decimal flags the 16 decimal characters are read as hex, so "12" becomes
                // the byte 0x12.
                result = new byte[0x08];
                final byte[] v3 = CryptoHelper.hexToBytes(v2);
                System.arraycopy(v3, 0x00, result, 0x00, 0x08);
            }
        } else if (mode == 1) {  // hexadecimal
            // Hex mode copies the first 8 bytes unchanged and leaves the other 8 zero.
            System.arraycopy(buffer, 0x00, result, 0x00, 0x08);
        }

        return result;
    }

    /**
     * Turns the final MAC block into the digit buffer that splitParts reads. It may fold the
     * block, encodes it with encodeDigits, then places the check value and, for event slots, the
     * counter digit, or in date mode runs the substitution rounds. Mode 2 without decimal flags
     * only encodes.
     */
    public static byte[] applyFinalTransform(final Slot slot,
                                             final byte[] buffer,
                                             final CheckedValue temp) {
        final ProfileOptions options = slot.policy;
        byte[] finalBuffer;

        // Folding XORs the second half into the first half of the block.
        if (options.foldOutput) {
            buffer[0x00] ^= buffer[0x04];
            buffer[0x00 + 1] ^= buffer[0x05];
            buffer[0x00 + 2] ^= buffer[0x06];
            buffer[0x00 + 3] ^= buffer[0x07];
        }

        // Taken by every mode except 2, and by mode 2 when either decimal flag is set.
        if (slot.mode != 0x02 || options.timeDigitDecimal || options.eventDigitDecimal) {
            // Date mode first mixes bytes 0, 1, 6 and 7 into bytes 2..5, then encodes.
            if (options.dateMode) {
                buffer[0x02] ^= buffer[0x00];
                buffer[0x02 + 0x01] ^= buffer[0x01];
                buffer[0x02 + 0x02] ^= buffer[0x06];
                buffer[0x02 + 0x03] ^= buffer[0x07];

                final byte[] temp1 = encodeDigits(slot, buffer);

                // Mode 2 digits shift two places left, so the bytes processed below come from
                // digits 6 to 8 of the encoded string.
                if (slot.mode == 0x02) {
                    System.arraycopy(temp1, 0x02, temp1, 0x00, 0x08);
                }

                // Byte 6 takes the check value before the rounds, so it passes through the
                // substitution too.
                temp1[0x06] = temp.checkDigit;

                finalBuffer = temp1;

                final byte[] temp2 = new byte[2];

                // substitute bytes 4..6 through the table, then rotate them by one nibble
                for (int round = 0x00; round < 0x06; round++) {
                    for (int i = 0x00; i < 0x03; i++) {
                        int j = i + 0x04;
                        temp2[0x00] = (byte) ((temp1[j] & 0xF0) >> 0x04);
                        temp2[0x01] = (byte) (temp1[j] & 0x0F);
                        temp1[j] = (byte) substitutionTable[temp2[0] * 0x10 + temp2[1]];
                    }
                    // The three bytes are rotated right by one nibble: 12 34 56 becomes 61 23 45.
                    // Together with the table lookup this runs six times.
                    final int save = temp1[0x06] & 0x0F;
                    temp1[0x06] = (byte) (((temp1[0x05] & 0x0F) << 0x04) + ((temp1[0x06] & 0xF0) >> 0x04));
                    temp1[0x05] = (byte) (((temp1[0x04] & 0x0F) << 0x04) + ((temp1[0x05] & 0xF0) >> 0x04));
                    temp1[0x04] = (byte) ((save << 0x04) + ((temp1[0x04] & 0xF0) >> 0x04));

                }
            } else {
                // The time check digit lands in the first position, and the last counter digit in
                // the low nibble (mode 1) or the second position (modes 0 and 2).
                byte[] temp1 = encodeDigits(slot, buffer);

                if (options.timeBased) {
                    if (slot.mode != 0x02 || options.timeDigitDecimal) {
                        // the first digit carries the time check digit
                        final ProfileOptions tmp_ctrOption = slot.policy;

                        // The check value is 0..9 here. Mode 1 puts it in the high nibble of byte
                        // 0, and mode 0 stores it as an ASCII digit.
                        int data = temp.checkDigit;

                        if (slot.mode == 0x01) {
                            temp1[0x00] = (byte) ((temp1[0x00] & 0x0F) + (data << 0x04));
                        } else if (slot.mode == 0x00) {
                            temp1[0x00] = (byte) (data + '0');
                        } else if (slot.mode == 0x02) {
                            if (tmp_ctrOption.timeDigitDecimal) {
                                final CharSequence seq = Integer.toString(data);
                                temp1[0x00] = (byte) seq.charAt(0);
                            }
                        }
                    }
                }

                if (options.eventBased) {
                    if (slot.mode != 0x02 || options.eventDigitDecimal) {
                        // the counter's last decimal digit goes into the output
                        final ProfileOptions timeOption = slot.policy;

                        // A counter of 1237 gives 7, so mode 0 writes '7' into byte 1 and mode 1
                        // puts 7 into the low nibble of byte 0.
                        int data = (byte) (slot.counter % 10);

                        if (slot.mode == 0x01) {
                            temp1[0x00] = (byte) ((temp1[0x00] & 0xF0) + data);
                        } else if (slot.mode == 0x00) {
                            temp1[0x01] = (byte) (data + '0');
                        } else if (slot.mode == 0x02) {
                            if (timeOption.eventDigitDecimal) {
                                final CharSequence seq =
                                        Integer.toString(data);
                                temp1[0x01] = (byte) seq.charAt(0);
                            }
                        }
                    }
                }

                finalBuffer = temp1;
            }
        } else {
            // Mode 2 without decimal flags gets no check or counter digit.
            finalBuffer = encodeDigits(slot, buffer);
        }

        return finalBuffer;
    }

    /**
     * Keeps only the check byte; the array argument is not stored.
     */
    public static final class CheckedValue {
        public final byte checkDigit;

        public CheckedValue(final byte[] checkNumber,
                            final byte checkDigit) {
            this.checkDigit = checkDigit;
        }
    }

    /**
     * Outside date mode, "12345678" with offset 6 and limit 2 gives first "123456" and second
     * "78". In date mode the split is at limit and first gets the tail: first "345678", second
     * "12".
     */
    public static OtpParts splitResult(final Slot slot,
                                       final String src) {
        final ProfileOptions options = slot.policy;
        final int offset = slot.offset;
        final int limit = slot.limit;
        final String first;
        final String second;

        if (options.dateMode) {
            first = src.substring(0x00, limit);
            second = src.substring(limit);
        } else {
            second = src.substring(0x00, offset);
            first = src.substring(offset);
        }

        return new OtpParts(second, first);
    }

    /**
     * Appends one check character in the manner of the ISO/IEC 7064 hybrid system, with MOD 11,10
     * outside mode 1 and MOD 17,16 in mode 1. For "12" in decimal mode: 10+1 is reduced to 1 and
     * doubled to 2; 2+2 gives 4, doubled to 8; 11-8 = 3, so "123".
     */
    public static String appendCheckDigit(final Slot slot, final String value) {
        if (!slot.hasCheckDigit) {
            return value;
        }

        final boolean decimalMode;

        if (slot.mode != 0x01) {
            decimalMode = true;
        } else {
            decimalMode = false;
        }

        final byte[] dd = value.getBytes();

        // v carries the running value between characters. Sums above the modulus and doubles above
        // modulus + 1 are reduced by one subtraction each.
        byte modulus = decimalMode ? (byte) 0x0A : (byte) 0x10;
        byte vm = (byte) (modulus + 0x01);
        byte v = modulus;

        final byte checkDigit;

        search:
        {
            for (int i = 0; i < dd.length; i++) {
                final byte aDd = dd[i];
                final byte b = SecurityUtils.hexCharToNibble(aDd);

                // A character that is not hex ends the search with -1 as the check byte.
                if (b < 0) {
                    // not a hex character
                    checkDigit = (byte) -1;
                    break search;
                }

                byte sub = (byte) (v + b);
                if (sub > modulus) {
                    sub -= modulus;
                }

                v = (byte) ((((byte) sub & 0xFF) << 1) & 0xFF);

                if (v > vm) {
                    v -= vm;
                }
            }

            byte tempCheckDigit = (byte) (vm - v);

            // A raw result equal to the modulus stands for 0.
            if (tempCheckDigit == modulus) {
                tempCheckDigit = 0;
            }

            if (tempCheckDigit < 10) {
                checkDigit = (byte) (tempCheckDigit + '0');
            } else {
                checkDigit = (byte) ('A' + tempCheckDigit - 10);
            }
        }

        final String result;

        // Decimal mode appends the digit as a number, and hex mode appends it as an upper-case hex
        // character.
        if (decimalMode) {
            result = value + (checkDigit - '0');
        } else {
            final byte num = SecurityUtils.hexCharToNibble(checkDigit);

            result = value + Integer.toHexString(num).toUpperCase();
        }

        return result;
    }

    /**
     * Runs SecurityUtils.decryptOrReturnError with codes 1 and 2, using the first 8 key bytes on
     * the first 8 bytes of destination, and writes the output back from index 0. destination needs
     * at least 8 bytes.
     */
    public static void encryptInPlace(final byte[] destination,
                                      final byte[] key) {
        final byte[] decKey = CryptoHelper.copyRange(key, 0x00, 8);
        final byte[] decData;

        if (destination.length == 16) {
            decData = CryptoHelper.copyRange(destination, 0x00, destination.length / 2);
        } else {
            decData = new byte[8];
            System.arraycopy(destination, 0x00, decData, 0x00, 8);
        }

        final byte[] output = SecurityUtils.decryptOrReturnError(
                (byte) 0x01,
                (byte) 0x02,
                decKey,
                null,
                decData
        ).data;

        System.arraycopy(output, 0, destination, 0, output.length);

        CryptoHelper.clearBytes(decKey);
    }

    /**
     * XORs source[sourceOffset .. sourceOffset + length - 1] into target[0 .. length - 1].
     */
    public static void xorInto(final byte[] target,
                               final byte[] source,
                               final int sourceOffset,
                               final int length) {
        for (int i = 0; i < length; i++) {
            target[i] = (byte) (target[i] ^ source[i + sourceOffset]);
        }
    }

    /**
     * MACs data into result under the key that authenticate rewrote for this slot; the key
     * selection matches authenticate's. Hash mode sums words of a digest, and hmac mode truncates
     * a 20-byte output. The remaining modes chain over 8-byte blocks, optionally followed by one
     * more pass through mixBlock or encryptInPlace.
     */
    public static void computeMac(final Token2 session,
                                  final Slot slot,
                                  final byte[] result,
                                  final byte[] data,
                                  final boolean doubleEncrypt) {
        final ProfileOptions slotOptions = slot.policy;
        final TokenState globalRegs = session.state;

        final byte[] ky = globalRegs.keyA;

        byte[] keyDc = ky;

        if (slot.locked) {
            keyDc = globalRegs.keyC;
        } else if (slot.kind == 0x64) {
            keyDc = globalRegs.ivA;
        }

        // Hash mode joins key and data, zero-padded to at least 32 bytes, and passes them to
        // encryptWithMode with code 4; the first 32 bytes of the output are summed below.
        if (slotOptions.hashMode) {
            int size = keyDc.length + data.length;

            if (size < 32) {
                size = 32;
            }
            final byte[] c_copy = new byte[size];

            System.arraycopy(keyDc, 0, c_copy, 0,
                    keyDc.length);
            System.arraycopy(data, 0, c_copy, keyDc.length, data.length);

            final byte[] so = SecurityUtils.encryptWithMode((byte) 0x04, c_copy).data;

            CryptoHelper.clearBytes(c_copy);

            final byte[] tempSo = new byte[4];

            final byte[] digest = new byte[32];

            System.arraycopy(so, 0, digest, 0, 32);

            // sum of the eight big-endian words of the digest
            long x = 0;

            x += (digest[0] & 0xFF) << 24 | (digest[0 + 1] & 0xFF) << 16 | (digest[0 + 2] & 0xFF) << 8 | digest[0 + 3] & 0xFF;
            x += (digest[4] & 0xFF) << 24 | (digest[4 + 1] & 0xFF) << 16 | (digest[4 + 2] & 0xFF) << 8 | digest[4 + 3] & 0xFF;
            x += (digest[8] & 0xFF) << 24 | (digest[8 + 1] & 0xFF) << 16 | (digest[8 + 2] & 0xFF) << 8 | digest[8 + 3] & 0xFF;
            x += (digest[12] & 0xFF) << 24 | (digest[12 + 1] & 0xFF) << 16 | (digest[12 + 2] & 0xFF) << 8 | digest[12 + 3] & 0xFF;
            x += (digest[16] & 0xFF) << 24 | (digest[16 + 1] & 0xFF) << 16 | (digest[16 + 2] & 0xFF) << 8 | digest[16 + 3] & 0xFF;
            x += (digest[20] & 0xFF) << 24 | (digest[20 + 1] & 0xFF) << 16 | (digest[20 + 2] & 0xFF) << 8 | digest[20 + 3] & 0xFF;
            x += (digest[24] & 0xFF) << 24 | (digest[24 + 1] & 0xFF) << 16 | (digest[24 + 2] & 0xFF) << 8 | digest[24 + 3] & 0xFF;
            x += (digest[28] & 0xFF) << 24 | (digest[28 + 1] & 0xFF) << 16 | (digest[28 + 2] & 0xFF) << 8 | digest[28 + 3] & 0xFF;

            final byte[] sum = SecurityUtils.longToBytes(x);

            System.arraycopy(sum, 0, tempSo, 0, 4);

            CryptoHelper.clearBytes(digest);
            CryptoHelper.clearBytes(sum);
            CryptoHelper.clearBytes(so);
            // result ends with bytes 0..3 zero and bytes 4..7 holding the first four bytes of
            // longToBytes(x).
            CryptoHelper.clearBytes(result);

            System.arraycopy(tempSo, 0, result, 4, 4);

            CryptoHelper.clearBytes(tempSo);
        } else {
            // The hmac variant places its four truncated bytes in result[4..7] and leaves
            // result[0..3] zero.
            if (slotOptions.hmacMode) {
                final byte[] skrs;

                // An 8-byte data block becomes an 8-byte message with four zero bytes followed by
                // data[0..3]; longer data contributes everything after its first 8 bytes.
                if (data.length == 8) {
                    skrs = new byte[8];
                    System.arraycopy(data, 0, skrs, 4, 4);
                } else {
                    skrs = new byte[data.length - 8];
                    System.arraycopy(data, 8, skrs, 0,
                            skrs.length);
                }

                // The 20-byte key block is result[4..7] followed by keyDc, so keyDc can be at most
                // 16 bytes.
                final byte[] st = new byte[20];
                System.arraycopy(result, 4, st, 0, 4);
                System.arraycopy(keyDc, 0x00, st, 4, keyDc.length);

                // The 4-byte pick below follows the dynamic truncation of HOTP (RFC 4226):
                // hmac[19] = 0x5A gives offset 10, so bytes 10..13, with the top bit then cleared.
                final byte[] hmac = SecurityUtils.encryptWithKeyAndIv((byte) 2, skrs, st).data;
                CryptoHelper.clearBytes(result);

                // the low nibble of the last byte selects the truncation offset
                System.arraycopy(hmac, hmac[19] & 0xF, result, 4, 4);
                result[4] &= 0x7F;

                CryptoHelper.clearBytes(st);
            } else {
                // data must be a multiple of 8 bytes long. Two blocks d0 d1 give T(T(d0) XOR d1),
                // where T is the per-block step chosen below.
                System.arraycopy(data, 0, result, 0, 0x08);

                // chained over 8-byte blocks of the input
                for (int i = 8; i <= data.length; i += 8) {
                    // The block is duplicated into 16 bytes and run through decryptOrReturnError
                    // with code 3, and the two halves of the output are XORed.
                    if (slotOptions.cbcMode) {
                        final byte[] tmp = new byte[0x10];
                        System.arraycopy(result, 0x00, tmp, 0x00, 0x08);
                        System.arraycopy(result, 0x00, tmp, 0x08,
                                0x08);
                        byte[] dec = SecurityUtils.decryptOrReturnError((byte) 0x03, (byte) 0x02, keyDc, null, tmp).data;

                        for (int j = 0; j < 0x08; j++) {
                            result[j] = (byte) (dec[j] ^ dec[j + 0x08]);
                        }
                    } else {
                        encryptInPlace(result, keyDc);

                        if (slotOptions.tripleDes) {
                            mixBlock(result, keyDc);
                        }
                    }

                    if (i < data.length) {
                        xorInto(result, data, i, 8);
                    }
                }
            }

            // Plain chaining gets one more pass: mixBlock for extraEncryption slots when
            // doubleEncrypt is false, otherwise encryptInPlace when finalEncryption is set.
            if (!slotOptions.tripleDes) {
                if (!slotOptions.cbcMode) {
                    if (!slotOptions.hmacMode) {
                        if (slot.extraEncryption && !doubleEncrypt) {
                            mixBlock(result, keyDc);
                        } else if (slotOptions.finalEncryption) {
                            encryptInPlace(result, keyDc);
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs the first 8 bytes of destination through encryptOrReturnError with key bytes 8..15,
     * then decryptOrReturnError with key bytes 0..7, both with codes 1 and 2, and writes the
     * output back. key needs at least 16 bytes.
     */
    public static void mixBlock(final byte[] destination,
                                final byte[] key) {
        final byte[] tmp = CryptoHelper.copyRange(key, 0x00, 0x08);
        final byte[] crypto = CryptoHelper.copyRange(key, 0x08, 0x08);

        final byte[] decData;

        if (destination.length == 16) {
            decData = CryptoHelper.copyRange(destination, 0x00, destination.length / 2);
        } else {
            decData = new byte[8];

            System.arraycopy(destination, 0x00, decData, 0x00, 8);
        }

        final byte[] output = SecurityUtils.decryptOrReturnError(
                (byte) 0x01,
                (byte) 0x02,
                tmp,
                null,
                SecurityUtils.encryptOrReturnError(
                        (byte) 0x01,
                        (byte) 0x02,
                        crypto,
                        null,
                        decData
                ).data
        ).data;

        System.arraycopy(output, 0, destination, 0, output.length);

        CryptoHelper.clearBytes(tmp);
        CryptoHelper.clearBytes(crypto);
    }

    /**
     * XORs the low six bits of up to 8 characters into size[0..7], then pads the remaining bytes
     * with padNibble OR filler. "AB" with padNibble 0xD and filler 0xD0 gives 01 02 followed by
     * six DD bytes.
     */
    public static void xorWithPadding(final byte[] size,
                                      final byte[] data,
                                      final ProfileOptions profile,
                                      final byte filler) {
        int i = 0;

        while (i < data.length) {
            size[i] ^= (byte) ((data[i]) & 0x3F);

            if (i == 7) {
                break;
            }

            i++;
        }

        // Data of 8 or more characters leaves nothing to pad, and characters past the eighth are
        // ignored.
        for (int j = data.length; j < 8; j++) {
            size[j] ^= (byte) (profile.padNibble | filler);
        }
    }
}
