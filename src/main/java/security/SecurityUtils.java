package security;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwner;


import com.soltavia.apac.dpb.security.onespan.VascoBridgeException;
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import strings.StringTable;

import dispatch.ByteTag;
import kotlinx.coroutines.Dispatchers;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;
import kotlin.collections.builders.ListBuilder;

import codec.Base64Codec;
import com.google.android.material.shape.ShapePath;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

import secure.storage.BiometricSigner;
import secure.storage.KeystoreCipher;
import secure.storage.NoBackupFiles;
import secure.storage.PendingWrite;

import okio.BufferedSource;

import coroutines.EmptyState;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import coroutines.IncompleteState;
import coroutines.IncompleteStateBox;
import kotlinx.coroutines.SupervisorKt;

import securestorage.SecureStorage;

import crypto.CryptoResult;
import crypto.RandomSource;

import kotlinx.coroutines.CoroutineDispatcher;

import cipher.BlockCipher;
import cipher.BufferedCipher;
import bytesource.ByteSource;

import chaining.ChainingCipher;

import collect.ArrayUtils;
import collect.ListUtils;

import androidx.core.content.ContextCompat;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

import digest.Digest;
import digest.ModeFourDigest;
import digest.ModeOneDigest;
import digest.ModeThreeDigest;
import digest.ModeTwoDigest;

import engines.AesEngine;
import engines.DesEngine;
import engines.TripleDesEngine;

import errors.ExceptionUtils;

import feedback.CounterCipher;
import feedback.FeedbackCipher;

import files.FileUtils;

import mac.Hmac;


import app.bytes.CopiedByteArray;
import app.bytes.SourcedByteArray;


import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import text.Charsets;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import codec.Base64Codec;
import com.soltavia.apac.dpb.security.onespan.VascoBridgeException;
import com.soltavia.apac.dpbrwd.R;
import com.cyvevex.digipass.sdk.obfuscated.ErrorCodeException;
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;
import com.cyvevex.digipass.sdk.utils.wbc.WBCSDKException;
import app.crypto.DeviceInitializer;
import app.crypto.OtpCodec;
import app.crypto.OtpEngine;
import app.crypto.PacketParser;
import app.crypto.SealCodec;
import app.crypto.Token2;
import crypto.TokenCrypto;
import app.crypto.TokenState;
import kotlin.jvm.functions.Function0;
import functions.Callback;
import model.CryptoHeader;
import kotlin.Lazy;
import parse.ParseOutcome;
import payload.RawPayload;
import platform.Platform;
import app.range.IntProgression;
import app.range.IntRange;
import reader.PayloadReader;
import kotlin.reflect.KClass;
import result.ParseResult;
import result.ResponseResult;
import result.SessionResult;
import app.util3.AppUtils;
import kotlinx.coroutines.CompletedWithCancellation;
import kotlinx.coroutines.CompletedExceptionally;
import securestorage.SecureStorage;
import strings.StringTable;
import text.Charsets;
import app.util.CryptoHelper;
import whitebox.BitMatrix;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import kotlin.KotlinNullPointerException;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;

/**
 * INSTANCE and SHARED are two distinct objects of this class; the instance methods keep no
 * per-instance state, because every field the class declares is static.
 */
public class SecurityUtils implements SuccessContinuation {

    public static long timestamp;

    /**
     * Name of the file in the external files directory that copyTempFileToUri copies out; that
     * method replaces it with a string-table entry once the copy has been attempted, so it must be
     * set again before each copy.
     */
    public static String tempFileName = "";

    public static SecurityUtils instance;

    /**
     * Reflective handle on a View field, looked up at most once by setViewFlags and left null when
     * the lookup fails; flagsFieldFetched records that the lookup happened, whether or not it
     * succeeded.
     */
    public static Field flagsField;

    public static boolean flagsFieldFetched;

    public static final SecurityUtils INSTANCE = new SecurityUtils();

    public static final ByteTag TAG_MAIN = new ByteTag(StringTable.get(4756));

    /**
     * One-byte constants: (byte) 160, 161, 176 and 177 are 0xA0, 0xA1, 0xB0 and 0xB1, and they
     * read back as -96, -95, -80 and -79 when widened to int.
     */
    public static final byte[] TAG_A0 = {(byte) 160};
    public static final byte[] TAG_A1 = {(byte) 161};
    public static final byte[] TAG_B0 = {(byte) 176};
    public static final byte[] TAG_B1 = {(byte) 177};

    /**
     * Attribute id arrays for obtainStyledAttributes: an id's position in the array is the index
     * of its value in the returned TypedArray, so FRAGMENT_ATTRS yields name at 0, id at 1 and tag
     * at 2, and reordering any of these arrays shifts the lookups that index into them.
     */
    public static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] FRAGMENT_CONTAINER_ATTRS = {android.R.attr.name, android.R.attr.tag};
    /**
     * Four keys read from the string table; unlike the other constants this array is not final, so
     * code can replace it.
     */
    public static String[] KEYS = {StringTable.get(4757), StringTable.get(4758), StringTable.get(4759),
            StringTable.get(4760)};
    public static final int[] SCROLL_FLAG_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.layout_scrollFlags,
            com.soltavia.apac.dpbrwd.R.attr.layout_scrollInterpolator};
    public static final int[] BADGE_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.backgroundColor,
            com.soltavia.apac.dpbrwd.R.attr.badgeGravity, com.soltavia.apac.dpbrwd.R.attr.badgeTextColor,
            com.soltavia.apac.dpbrwd.R.attr.horizontalOffset, com.soltavia.apac.dpbrwd.R.attr.maxCharacterCount,
            com.soltavia.apac.dpbrwd.R.attr.number, com.soltavia.apac.dpbrwd.R.attr.verticalOffset};
    public static final int[] ITEM_TRANSLATION_ATTRS = {
            com.soltavia.apac.dpbrwd.R.attr.itemHorizontalTranslationEnabled};
    /**
     * The two platform attributes come first, so index 0 is maxWidth and index 1 is elevation; the
     * app attributes start at 2 with backgroundTint.
     */
    public static final int[] BOTTOM_SHEET_ATTRS = {android.R.attr.maxWidth, android.R.attr.elevation,
            com.soltavia.apac.dpbrwd.R.attr.backgroundTint, com.soltavia.apac.dpbrwd.R.attr.behavior_draggable,
            com.soltavia.apac.dpbrwd.R.attr.behavior_expandedOffset, com.soltavia.apac.dpbrwd.R.attr.behavior_fitToContents,
            com.soltavia.apac.dpbrwd.R.attr.behavior_halfExpandedRatio, com.soltavia.apac.dpbrwd.R.attr.behavior_hideable,
            com.soltavia.apac.dpbrwd.R.attr.behavior_peekHeight, com.soltavia.apac.dpbrwd.R.attr.behavior_saveFlags,
            com.soltavia.apac.dpbrwd.R.attr.behavior_skipCollapsed, com.soltavia.apac.dpbrwd.R.attr.gestureInsetBottomIgnored,
            com.soltavia.apac.dpbrwd.R.attr.paddingBottomSystemWindowInsets,
            com.soltavia.apac.dpbrwd.R.attr.paddingLeftSystemWindowInsets,
            com.soltavia.apac.dpbrwd.R.attr.paddingRightSystemWindowInsets,
            com.soltavia.apac.dpbrwd.R.attr.paddingTopSystemWindowInsets, com.soltavia.apac.dpbrwd.R.attr.shapeAppearance,
            com.soltavia.apac.dpbrwd.R.attr.shapeAppearanceOverlay};
    /**
     * Index 6 is android.R.attr.checkable, and the app attributes begin at index 7 with
     * checkedIcon.
     */
    public static final int[] CHIP_ATTRS = {android.R.attr.textAppearance, android.R.attr.textSize,
            android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text,
            android.R.attr.checkable, com.soltavia.apac.dpbrwd.R.attr.checkedIcon,
            com.soltavia.apac.dpbrwd.R.attr.checkedIconEnabled, com.soltavia.apac.dpbrwd.R.attr.checkedIconTint,
            com.soltavia.apac.dpbrwd.R.attr.checkedIconVisible, com.soltavia.apac.dpbrwd.R.attr.chipBackgroundColor,
            com.soltavia.apac.dpbrwd.R.attr.chipCornerRadius, com.soltavia.apac.dpbrwd.R.attr.chipEndPadding,
            com.soltavia.apac.dpbrwd.R.attr.chipIcon, com.soltavia.apac.dpbrwd.R.attr.chipIconEnabled,
            com.soltavia.apac.dpbrwd.R.attr.chipIconSize, com.soltavia.apac.dpbrwd.R.attr.chipIconTint,
            com.soltavia.apac.dpbrwd.R.attr.chipIconVisible, com.soltavia.apac.dpbrwd.R.attr.chipMinHeight,
            com.soltavia.apac.dpbrwd.R.attr.chipMinTouchTargetSize, com.soltavia.apac.dpbrwd.R.attr.chipStartPadding,
            com.soltavia.apac.dpbrwd.R.attr.chipStrokeColor, com.soltavia.apac.dpbrwd.R.attr.chipStrokeWidth,
            com.soltavia.apac.dpbrwd.R.attr.chipSurfaceColor, com.soltavia.apac.dpbrwd.R.attr.closeIcon,
            com.soltavia.apac.dpbrwd.R.attr.closeIconEnabled, com.soltavia.apac.dpbrwd.R.attr.closeIconEndPadding,
            com.soltavia.apac.dpbrwd.R.attr.closeIconSize, com.soltavia.apac.dpbrwd.R.attr.closeIconStartPadding,
            com.soltavia.apac.dpbrwd.R.attr.closeIconTint, com.soltavia.apac.dpbrwd.R.attr.closeIconVisible,
            com.soltavia.apac.dpbrwd.R.attr.ensureMinTouchTargetSize, com.soltavia.apac.dpbrwd.R.attr.hideMotionSpec,
            com.soltavia.apac.dpbrwd.R.attr.iconEndPadding, com.soltavia.apac.dpbrwd.R.attr.iconStartPadding,
            com.soltavia.apac.dpbrwd.R.attr.rippleColor, com.soltavia.apac.dpbrwd.R.attr.shapeAppearance,
            com.soltavia.apac.dpbrwd.R.attr.shapeAppearanceOverlay, com.soltavia.apac.dpbrwd.R.attr.showMotionSpec,
            com.soltavia.apac.dpbrwd.R.attr.textEndPadding, com.soltavia.apac.dpbrwd.R.attr.textStartPadding};
    public static final int[] CHIP_GROUP_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.checkedChip,
            com.soltavia.apac.dpbrwd.R.attr.chipSpacing, com.soltavia.apac.dpbrwd.R.attr.chipSpacingHorizontal,
            com.soltavia.apac.dpbrwd.R.attr.chipSpacingVertical, com.soltavia.apac.dpbrwd.R.attr.selectionRequired,
            com.soltavia.apac.dpbrwd.R.attr.singleLine, com.soltavia.apac.dpbrwd.R.attr.singleSelection};
    public static final int[] CLOCK_FACE_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.clockFaceBackgroundColor,
            com.soltavia.apac.dpbrwd.R.attr.clockNumberTextColor};
    public static final int[] CLOCK_HAND_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.clockHandColor,
            com.soltavia.apac.dpbrwd.R.attr.materialCircleRadius, com.soltavia.apac.dpbrwd.R.attr.selectorSize};
    public static final int[] AUTO_HIDE_SHRINK_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.behavior_autoHide,
            com.soltavia.apac.dpbrwd.R.attr.behavior_autoShrink};
    public static final int[] AUTO_HIDE_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.behavior_autoHide};
    public static final int[] FLOW_LAYOUT_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.itemSpacing,
            com.soltavia.apac.dpbrwd.R.attr.lineSpacing};
    public static final int[] FOREGROUND_ATTRS = {android.R.attr.foreground, android.R.attr.foregroundGravity,
            com.soltavia.apac.dpbrwd.R.attr.foregroundInsidePadding};
    public static final int[] INPUT_TYPE_ATTRS = {android.R.attr.inputType};
    /**
     * background is at 0, the four insets at indexes 1 to 4 and checkable at 5; the app attributes
     * begin at 6 with backgroundTint.
     */
    public static final int[] BUTTON_ATTRS = {android.R.attr.background, android.R.attr.insetLeft,
            android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.checkable,
            com.soltavia.apac.dpbrwd.R.attr.backgroundTint, com.soltavia.apac.dpbrwd.R.attr.backgroundTintMode,
            com.soltavia.apac.dpbrwd.R.attr.cornerRadius, com.soltavia.apac.dpbrwd.R.attr.elevation,
            com.soltavia.apac.dpbrwd.R.attr.icon, com.soltavia.apac.dpbrwd.R.attr.iconGravity,
            com.soltavia.apac.dpbrwd.R.attr.iconPadding, com.soltavia.apac.dpbrwd.R.attr.iconSize,
            com.soltavia.apac.dpbrwd.R.attr.iconTint, com.soltavia.apac.dpbrwd.R.attr.iconTintMode,
            com.soltavia.apac.dpbrwd.R.attr.rippleColor, com.soltavia.apac.dpbrwd.R.attr.shapeAppearance,
            com.soltavia.apac.dpbrwd.R.attr.shapeAppearanceOverlay, com.soltavia.apac.dpbrwd.R.attr.strokeColor,
            com.soltavia.apac.dpbrwd.R.attr.strokeWidth};
    public static final int[] BUTTON_GROUP_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.checkedButton,
            com.soltavia.apac.dpbrwd.R.attr.selectionRequired, com.soltavia.apac.dpbrwd.R.attr.singleSelection};
    public static final int[] CALENDAR_ATTRS = {android.R.attr.windowFullscreen,
            com.soltavia.apac.dpbrwd.R.attr.dayInvalidStyle, com.soltavia.apac.dpbrwd.R.attr.daySelectedStyle,
            com.soltavia.apac.dpbrwd.R.attr.dayStyle, com.soltavia.apac.dpbrwd.R.attr.dayTodayStyle,
            com.soltavia.apac.dpbrwd.R.attr.nestedScrollable, com.soltavia.apac.dpbrwd.R.attr.rangeFillColor,
            com.soltavia.apac.dpbrwd.R.attr.yearSelectedStyle, com.soltavia.apac.dpbrwd.R.attr.yearStyle,
            com.soltavia.apac.dpbrwd.R.attr.yearTodayStyle};
    public static final int[] CALENDAR_ITEM_ATTRS = {android.R.attr.insetLeft, android.R.attr.insetRight,
            android.R.attr.insetTop, android.R.attr.insetBottom, com.soltavia.apac.dpbrwd.R.attr.itemFillColor,
            com.soltavia.apac.dpbrwd.R.attr.itemShapeAppearance, com.soltavia.apac.dpbrwd.R.attr.itemShapeAppearanceOverlay,
            com.soltavia.apac.dpbrwd.R.attr.itemStrokeColor, com.soltavia.apac.dpbrwd.R.attr.itemStrokeWidth,
            com.soltavia.apac.dpbrwd.R.attr.itemTextColor};
    public static final int[] CHECK_BOX_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.buttonTint,
            com.soltavia.apac.dpbrwd.R.attr.useMaterialThemeColors};
    /**
     * Holds the same two ids in the same order as CHECK_BOX_ATTRS, but as a separate array.
     */
    public static final int[] RADIO_BUTTON_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.buttonTint,
            com.soltavia.apac.dpbrwd.R.attr.useMaterialThemeColors};
    public static final int[] SHAPE_OVERLAY_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.shapeAppearance,
            com.soltavia.apac.dpbrwd.R.attr.shapeAppearanceOverlay};
    /**
     * The platform lineHeight sits at index 1 and the app's own lineHeight at index 2, so both can
     * be read from one TypedArray.
     */
    public static final int[] LINE_HEIGHT_ATTRS = {android.R.attr.letterSpacing, android.R.attr.lineHeight,
            com.soltavia.apac.dpbrwd.R.attr.lineHeight};
    public static final int[] APPEARANCE_LINE_HEIGHT_ATTRS = {android.R.attr.textAppearance,
            android.R.attr.lineHeight, com.soltavia.apac.dpbrwd.R.attr.lineHeight};
    public static final int[] CLOCK_ICON_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.clockIcon,
            com.soltavia.apac.dpbrwd.R.attr.keyboardIcon};
    public static final int[] TOOLBAR_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.navigationIconTint,
            com.soltavia.apac.dpbrwd.R.attr.subtitleCentered, com.soltavia.apac.dpbrwd.R.attr.titleCentered};
    public static final int[] NAVIGATION_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.backgroundTint,
            com.soltavia.apac.dpbrwd.R.attr.elevation, com.soltavia.apac.dpbrwd.R.attr.itemBackground,
            com.soltavia.apac.dpbrwd.R.attr.itemIconSize, com.soltavia.apac.dpbrwd.R.attr.itemIconTint,
            com.soltavia.apac.dpbrwd.R.attr.itemRippleColor, com.soltavia.apac.dpbrwd.R.attr.itemTextAppearanceActive,
            com.soltavia.apac.dpbrwd.R.attr.itemTextAppearanceInactive, com.soltavia.apac.dpbrwd.R.attr.itemTextColor,
            com.soltavia.apac.dpbrwd.R.attr.labelVisibilityMode, com.soltavia.apac.dpbrwd.R.attr.menu};
    public static final int[] CIRCLE_RADIUS_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.materialCircleRadius};
    public static final int[] OVERLAP_TOP_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.behavior_overlapTop};
    public static final int[] CORNER_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.cornerFamily,
            com.soltavia.apac.dpbrwd.R.attr.cornerFamilyBottomLeft, com.soltavia.apac.dpbrwd.R.attr.cornerFamilyBottomRight,
            com.soltavia.apac.dpbrwd.R.attr.cornerFamilyTopLeft, com.soltavia.apac.dpbrwd.R.attr.cornerFamilyTopRight,
            com.soltavia.apac.dpbrwd.R.attr.cornerSize, com.soltavia.apac.dpbrwd.R.attr.cornerSizeBottomLeft,
            com.soltavia.apac.dpbrwd.R.attr.cornerSizeBottomRight, com.soltavia.apac.dpbrwd.R.attr.cornerSizeTopLeft,
            com.soltavia.apac.dpbrwd.R.attr.cornerSizeTopRight};
    public static final int[] SNACKBAR_ATTRS = {android.R.attr.maxWidth,
            com.soltavia.apac.dpbrwd.R.attr.actionTextColorAlpha, com.soltavia.apac.dpbrwd.R.attr.animationMode,
            com.soltavia.apac.dpbrwd.R.attr.backgroundOverlayColorAlpha, com.soltavia.apac.dpbrwd.R.attr.backgroundTint,
            com.soltavia.apac.dpbrwd.R.attr.backgroundTintMode, com.soltavia.apac.dpbrwd.R.attr.elevation,
            com.soltavia.apac.dpbrwd.R.attr.maxActionInlineWidth};
    /**
     * The platform fontFamily is at index 10 and the app's fontFamily at 12, with textFontWeight
     * between them at 11.
     */
    public static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textSize, android.R.attr.typeface,
            android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint,
            android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx,
            android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily,
            android.R.attr.textFontWeight, com.soltavia.apac.dpbrwd.R.attr.fontFamily,
            com.soltavia.apac.dpbrwd.R.attr.fontVariationSettings, com.soltavia.apac.dpbrwd.R.attr.textAllCaps,
            com.soltavia.apac.dpbrwd.R.attr.textLocale};
    public static final int[] FOCUSED_RECT_ATTRS = {com.soltavia.apac.dpbrwd.R.attr.textInputLayoutFocusedRectEnabled};
    /**
     * The five platform attributes take indexes 0 to 4, with hint at 4; the box attributes start
     * at 5 with boxBackgroundColor.
     */
    public static final int[] TEXT_INPUT_ATTRS = {android.R.attr.enabled, android.R.attr.textColorHint,
            android.R.attr.maxWidth, android.R.attr.minWidth, android.R.attr.hint,
            com.soltavia.apac.dpbrwd.R.attr.boxBackgroundColor, com.soltavia.apac.dpbrwd.R.attr.boxBackgroundMode,
            com.soltavia.apac.dpbrwd.R.attr.boxCollapsedPaddingTop, com.soltavia.apac.dpbrwd.R.attr.boxCornerRadiusBottomEnd,
            com.soltavia.apac.dpbrwd.R.attr.boxCornerRadiusBottomStart, com.soltavia.apac.dpbrwd.R.attr.boxCornerRadiusTopEnd,
            com.soltavia.apac.dpbrwd.R.attr.boxCornerRadiusTopStart, com.soltavia.apac.dpbrwd.R.attr.boxStrokeColor,
            com.soltavia.apac.dpbrwd.R.attr.boxStrokeErrorColor, com.soltavia.apac.dpbrwd.R.attr.boxStrokeWidth,
            com.soltavia.apac.dpbrwd.R.attr.boxStrokeWidthFocused, com.soltavia.apac.dpbrwd.R.attr.counterEnabled,
            com.soltavia.apac.dpbrwd.R.attr.counterMaxLength, com.soltavia.apac.dpbrwd.R.attr.counterOverflowTextAppearance,
            com.soltavia.apac.dpbrwd.R.attr.counterOverflowTextColor, com.soltavia.apac.dpbrwd.R.attr.counterTextAppearance,
            com.soltavia.apac.dpbrwd.R.attr.counterTextColor, com.soltavia.apac.dpbrwd.R.attr.endIconCheckable,
            com.soltavia.apac.dpbrwd.R.attr.endIconContentDescription, com.soltavia.apac.dpbrwd.R.attr.endIconDrawable,
            com.soltavia.apac.dpbrwd.R.attr.endIconMode, com.soltavia.apac.dpbrwd.R.attr.endIconTint,
            com.soltavia.apac.dpbrwd.R.attr.endIconTintMode, com.soltavia.apac.dpbrwd.R.attr.errorContentDescription,
            com.soltavia.apac.dpbrwd.R.attr.errorEnabled, com.soltavia.apac.dpbrwd.R.attr.errorIconDrawable,
            com.soltavia.apac.dpbrwd.R.attr.errorIconTint, com.soltavia.apac.dpbrwd.R.attr.errorIconTintMode,
            com.soltavia.apac.dpbrwd.R.attr.errorTextAppearance, com.soltavia.apac.dpbrwd.R.attr.errorTextColor,
            com.soltavia.apac.dpbrwd.R.attr.expandedHintEnabled, com.soltavia.apac.dpbrwd.R.attr.helperText,
            com.soltavia.apac.dpbrwd.R.attr.helperTextEnabled, com.soltavia.apac.dpbrwd.R.attr.helperTextTextAppearance,
            com.soltavia.apac.dpbrwd.R.attr.helperTextTextColor, com.soltavia.apac.dpbrwd.R.attr.hintAnimationEnabled,
            com.soltavia.apac.dpbrwd.R.attr.hintEnabled, com.soltavia.apac.dpbrwd.R.attr.hintTextAppearance,
            com.soltavia.apac.dpbrwd.R.attr.hintTextColor, com.soltavia.apac.dpbrwd.R.attr.passwordToggleContentDescription,
            com.soltavia.apac.dpbrwd.R.attr.passwordToggleDrawable, com.soltavia.apac.dpbrwd.R.attr.passwordToggleEnabled,
            com.soltavia.apac.dpbrwd.R.attr.passwordToggleTint, com.soltavia.apac.dpbrwd.R.attr.passwordToggleTintMode,
            com.soltavia.apac.dpbrwd.R.attr.placeholderText, com.soltavia.apac.dpbrwd.R.attr.placeholderTextAppearance,
            com.soltavia.apac.dpbrwd.R.attr.placeholderTextColor, com.soltavia.apac.dpbrwd.R.attr.prefixText,
            com.soltavia.apac.dpbrwd.R.attr.prefixTextAppearance, com.soltavia.apac.dpbrwd.R.attr.prefixTextColor,
            com.soltavia.apac.dpbrwd.R.attr.shapeAppearance, com.soltavia.apac.dpbrwd.R.attr.shapeAppearanceOverlay,
            com.soltavia.apac.dpbrwd.R.attr.startIconCheckable, com.soltavia.apac.dpbrwd.R.attr.startIconContentDescription,
            com.soltavia.apac.dpbrwd.R.attr.startIconDrawable, com.soltavia.apac.dpbrwd.R.attr.startIconTint,
            com.soltavia.apac.dpbrwd.R.attr.startIconTintMode, com.soltavia.apac.dpbrwd.R.attr.suffixText,
            com.soltavia.apac.dpbrwd.R.attr.suffixTextAppearance, com.soltavia.apac.dpbrwd.R.attr.suffixTextColor};
    public static final int[] THEME_ENFORCEMENT_ATTRS = {android.R.attr.textAppearance,
            com.soltavia.apac.dpbrwd.R.attr.enforceMaterialTheme, com.soltavia.apac.dpbrwd.R.attr.enforceTextAppearance};

    public static final SecurityUtils SHARED = new SecurityUtils();

    /**
     * Five tags whose bytes come from consecutive string-table entries.
     */
    public static final ByteTag TAG_FIRST = new ByteTag(StringTable.get(4761));
    public static final ByteTag TAG_SECOND = new ByteTag(StringTable.get(4762));
    public static final ByteTag TAG_THIRD = new ByteTag(StringTable.get(4763));
    public static final ByteTag TAG_FOURTH = new ByteTag(StringTable.get(4764));
    public static final ByteTag TAG_FIFTH = new ByteTag(StringTable.get(4765));

    /**
     * Shared EmptyState values for the false and true flag, so callers can reuse one object per
     * flag value.
     */
    public static final EmptyState EMPTY_INACTIVE = new EmptyState(false);
    public static final EmptyState EMPTY_ACTIVE = new EmptyState(true);

    /**
     * Turns an OkHttp response into a JSON tree holding the body as NO_WRAP Base64, the status
     * code and the headers, each under a string-table key. The body is read fully into memory, so
     * the whole response must fit in one byte array.
     */
    public static final JsonElement buildEncryptedPayload(Response response) throws IOException {
        LinkedHashMap payload = new LinkedHashMap();
        // toMap over the header name/value pairs keeps only the last value for a repeated header
        // name; the pairs are then rebuilt and turned into map2, which is what goes into the
        // payload.
        Map map = MapsKt.toMap(response.headers());
        ArrayList list = new ArrayList(map.size());
        for (Map.Entry pair : (Set<Map.Entry>) map.entrySet()) {
            Object key = pair.getKey();
            Object value = pair.getValue();
            list.add(new Pair(key, value));
        }
        Map map2 = MapsKt.toMap(list);
        ResponseBody body = response.body();
        // A response without a body is sent as an empty body rather than failing in Base64.
        byte[] result = new byte[0];
        if (body != null) {
            long contentLength = body.contentLength();
            // The content length is checked before reading because a byte array cannot exceed
            // Integer.MAX_VALUE; -1 means the length is unknown and passes this check.
            if (contentLength > Integer.MAX_VALUE) {
                throw new IOException(StringTable.get(4774) + contentLength);
            }
            BufferedSource source = body.source();
            try {
                // readByteArray reads to the end of the source; the source is closed on both the
                // failing and the normal path, and on the failing one the error is passed to
                // closeResource.
                result = source.readByteArray();
            } catch (Throwable error) {
                Base64Codec.closeResource(source, error);
                throw error;
            }
            Base64Codec.closeResource(source, null);
            int i = result.length;
            // A known length must match what was read, so a declared 100 with 80 bytes read
            // throws, while an unknown length of -1 accepts any count.
            if (contentLength != -1L && contentLength != i) {
                throw new IOException(StringTable.get(4766) + contentLength + StringTable.get(4767) + i
                        + StringTable.get(4768));
            }
        }

        // Flag 2 is Base64.NO_WRAP, so the encoded body has no line breaks; an empty body encodes
        // to an empty string.
        String encodedBody = Base64.encodeToString(result, 2);
        SecureStorage.checkNotNullWithTrace(encodedBody, StringTable.get(4769));
        payload.put(StringTable.get(4770), encodedBody);
        payload.put(StringTable.get(4771), response.code());
        payload.put(StringTable.get(4772), map2);
        JsonElement payloadCredential = new Gson().toJsonTree(payload);
        SecureStorage.checkNotNullWithTrace(payloadCredential, StringTable.get(4773));
        return payloadCredential;
    }

    /**
     * Returns the lifecycle's single coroutine scope and creates one when none exists; the scope
     * runs on Dispatchers.Main.immediate under a SupervisorJob, so a failed child does not cancel
     * its siblings.
     */
    public static final LifecycleCoroutineScope getOrCreateLifecycleScope(LifecycleOwner fragmentLifecycle) {
        SecureStorage.requireNotNull(fragmentLifecycle, StringTable.get(4775));
        Lifecycle lifecycle = fragmentLifecycle.getLifecycle();
        SecureStorage.checkNotNullWithTrace(lifecycle, StringTable.get(4776));
        LifecycleCoroutineScopeImpl lifecycleScope;
        // Publish a new scope only if no other thread has set one in the meantime.
        do {
            // Another thread may have stored a scope since the last pass; that scope is reused
            // rather than creating a second one.
            lifecycleScope = (LifecycleCoroutineScopeImpl) lifecycle.getInternalScopeRef().get();
            if (lifecycleScope != null) {
                return lifecycleScope;
            }
            Job job = SupervisorKt.SupervisorJob(null);
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            CoroutineContext context = job.plus(
                    Dispatchers.getMain().getImmediate());
            lifecycleScope = new LifecycleCoroutineScopeImpl(lifecycle, context);
        } while (!lifecycle.getInternalScopeRef().compareAndSet(null, lifecycleScope));
        // Only the thread whose scope was stored registers it, so registration happens once per
        // lifecycle.
        lifecycleScope.register();
        return lifecycleScope;
    }

    /**
     * Replaces an IncompleteStateBox by its state when that state is non-null; any other value,
     * including a box whose state is null, comes back unchanged.
     */
    public static final Object unwrapValue(Object value) {
        IncompleteStateBox box = value instanceof IncompleteStateBox ? (IncompleteStateBox) value : null;
        if (box != null) {
            IncompleteState state = box.state;
            if (state != null) {
                value = state;
            }
        }
        return value;
    }

    /**
     * Looks up str in map and insists on a String value; a null map, a missing key or a value of
     * another type, such as an Integer, all end in VascoBridgeException with the key in its
     * message.
     */
    public static final String requireStringValue(Map map, String str) throws VascoBridgeException {
        Object obj;
        String str2 = null;
        if (map == null) {
            obj = null;
        } else {
            obj = map.get(str);
        }
        if (obj instanceof String) {
            str2 = (String) obj;
        }
        if (str2 != null) {
            return str2;
        }
        throw new VascoBridgeException(StringTable.get(4777) + str + StringTable.get(4778));
    }

    /**
     * Decodes the string stored under str with Base64 flag 2 (NO_WRAP); a missing or non-string
     * value fails in requireStringValue before any decoding, and malformed Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    public static final byte[] decodeBase64Value(Map map, String str) throws VascoBridgeException {
        byte[] bytes = Base64.decode(requireStringValue(map, str), 2);
        SecureStorage.checkNotNullWithTrace(bytes, StringTable.get(4827));
        return bytes;
    }

    /**
     * Hands th to the CoroutineExceptionHandler in the context, and to the global
     * uncaught-exception path when there is no handler or when the handler itself throws.
     */
    public static final void closeWithError(CoroutineContext coroutineContext, Throwable th) {
        try {
            CoroutineExceptionHandler handler = coroutineContext.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(coroutineContext, th);
                return;
            }
        } catch (Throwable e) {
            // If the handler threw something other than th, both are kept: the handler's failure
            // becomes the cause of a new RuntimeException and th is attached to it as suppressed;
            // if the handler rethrew th, th is reported as it is.
            if (th != e) {
                RuntimeException e2 = new RuntimeException(StringTable.get(4779), e);
                ExceptionUtils.addSuppressed(e2, th);
                th = e2;
            }
            CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(coroutineContext, th);
            return;
        }
        CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(coroutineContext, th);
    }

    /**
     * Despite its name, this produces a digest of input: modes 2 and 3 go to RandomSource.digest
     * with algorithm names from the string table, while modes 1 and 4 run a local Digest. It
     * returns -4205 for null input, -4201 for any other mode and ERR_UNKNOWN when the platform
     * lacks the algorithm; code 0 carries the digest.
     */
    public static CryptoResult encryptWithMode(byte encryptionMode, byte[] input) {
        int ERR_UNKNOWN = -4299;
        SecureRandom random = RandomSource.RANDOM;
        // The null check appears in both branches because modes 2 and 3 return from this branch
        // and never reach the one below.
        if (encryptionMode == 2 || encryptionMode == 3) {
            if (input == null)
                return new CryptoResult(-4205, null);
            else
                try {
                    String algorithm = (encryptionMode == 2) ? StringTable.get(4780) : StringTable.get(4781);
                    return new CryptoResult(0, RandomSource.digest(algorithm, input));
                } catch (NoSuchAlgorithmException e) {
                    return new CryptoResult(ERR_UNKNOWN, null);
                }
        } else   if (input == null)
            return new CryptoResult(-4205, null);
        else   if (encryptionMode != 1 && encryptionMode != 2 && encryptionMode != 3 && encryptionMode != 4)
            return new CryptoResult(-4201, null);
        else {
            Digest encryptor = null;
            if (encryptionMode == 2)
                encryptor = new ModeTwoDigest();
            else if (encryptionMode == 3)
                encryptor = new ModeThreeDigest();
            else if (encryptionMode == 4)
                encryptor = new ModeFourDigest();
            else
                encryptor = new ModeOneDigest();
            // The output buffer is sized from the chosen digest, so the result length depends on
            // the mode; update receives the whole input in one call.
            byte[] output = new byte[encryptor.getDigestSize()];
            encryptor.update(input, input.length);
            encryptor.doFinal(output);
            return new CryptoResult(0, output);
        }
    }

    /**
     * Runs a keyed transform with input as the data and input1 as the key: mode 2 or 3 picks an
     * algorithm name from the string table for RandomSource.transform, and any other mode gives
     * -4201. deriveKeyPbkdf calls it with mode 3 as its MAC, passing the password as input1. Null
     * data gives -4205, a null key -4203, and any exception in the transform -4299.
     */
    public static CryptoResult encryptWithKeyAndIv(byte encryptionMode, byte[] input, byte[] input1) {
        SecureRandom random = RandomSource.RANDOM;
        if (input == null)
            return new CryptoResult(-4205, null);
        else if (input1 == null)
            return new CryptoResult(-4203, null);
        else {
            if (encryptionMode == 3 || encryptionMode == 2) {
                try {
                    byte[] outputData = (encryptionMode == 2)
                            ? RandomSource.transform(StringTable.get(4782), input1, input1.length, input)
                            : RandomSource.transform(StringTable.get(4783), input1, input1.length, input);
                    return new CryptoResult(0, outputData);
                } catch (Exception e) {
                    return new CryptoResult(-4299, null);
                }
            } else
                return new CryptoResult(-4201, null);
        }
    }

    /**
     * Reads exactly four bytes as an unsigned big-endian value, so {0x01, 0x02, 0x03, 0x04} gives
     * 16909060 and {0xFF, 0, 0, 0} gives 4278190080 rather than a negative number.
     */
    public static long bytesToLong(byte[] bytes) {
        int i = 0;
        if (bytes != null) {
            if (bytes.length == 4) {
                // Masking each byte with 0xFF before widening stops sign extension; without it, a
                // byte of 0x80 would fill the upper bits with ones.
                return (long) (bytes[0] & 0xFF) << 24 |
                        (long) (bytes[1] & 0xFF) << 16 |
                        (long) (bytes[2] & 0xFF) << 8 |
                        (long) (bytes[3] & 0xFF);
            }
            // Any other length throws IllegalArgumentException with a message assembled at run
            // time from a table of codes.
            byte[] chars = new byte[0x1a];
            int[] codes = new int[]{94, 148, 142, 126, 139, 55, 119, 135, 134, 116,
                    139, 49, 131, 120, 136, 114, 44, 120, 127, 124,
                    124, 39, 104, 106, 36, 55};
            for (; i < 0x1a; i++)
                chars[i] = (byte) strings.MessageBytes.b(codes[i], i, 78, -106);
            String errorMsg = new String(chars);
            throw new IllegalArgumentException(errorMsg);
        }
        // A null array reaches this second branch and throws too, with a message built the same
        // way from a different table.
        byte[] chars = new byte[0x1a];
        int[] codes = new int[]{207, 6, 1, 242, 0, 173, 238, 255, 255, 238,
                6, 173, 240, 238, 251, 251, 252, 1, 173, 239,
                242, 173, 251, 2, 249, 249};
        for (; i < 0x1a; i++)
            chars[i] = (byte) (codes[i] + 115);
        String errorMsg = new String(chars);
        throw new IllegalArgumentException(errorMsg);
    }

    /**
     * Drains the stream into memory through an 8 KiB copy buffer; the output buffer starts at
     * available() bytes when that exceeds 8192, which sets only the starting capacity and not a
     * limit. Neither method closes the stream.
     */
    public static final byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
        copyStream(inputStream, outputStream, 8192);
        byte[] output = outputStream.toByteArray();
        SecureStorage.checkNotNullWithTrace(output, StringTable.get(4785));
        return output;
    }

    /**
     * Builds one TableInfo.ForeignKeyWithSequence per cursor row from two integer and two string
     * columns, then returns them in their natural order. Lists of zero or one element skip the
     * sort, and a null string column fails the checkNotNullWithTrace call.
     */
    public static final List readSortedRows(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(StringTable.get(4786));
        int columnIndex2 = cursor.getColumnIndex(StringTable.get(4787));
        int columnIndex3 = cursor.getColumnIndex(StringTable.get(4788));
        int columnIndex4 = cursor.getColumnIndex(StringTable.get(4789));
        ListBuilder builder = new ListBuilder();
        // moveToNext starts from the cursor's current position, so the caller must pass a cursor
        // that has not been moved past the rows it wants read.
        while (cursor.moveToNext()) {
            int iInt = cursor.getInt(columnIndex);
            int iInt2 = cursor.getInt(columnIndex2);
            String string1 = cursor.getString(columnIndex3);
            SecureStorage.checkNotNullWithTrace(string1, StringTable.get(4790));
            String string2 = cursor.getString(columnIndex4);
            SecureStorage.checkNotNullWithTrace(string2, StringTable.get(4791));
            builder.add(new TableInfo.ForeignKeyWithSequence(iInt, iInt2, string1, string2));
        }
        builder.build();
        List result = null;
        // The sort goes through a Comparable array so each ForeignKeyWithSequence is ordered by
        // its own compareTo; with two or more rows the list comes from ArrayUtils.asList over the
        // sorted array.
        if (builder.size() > 1) {
            Object[] comparables = builder.toArray(new Comparable[0]);
            SecureStorage.checkNotNullMessage(comparables, StringTable.get(4792));
            Comparable[] comparable_array = (Comparable[]) comparables;
            if (comparable_array.length > 1)
                Arrays.sort(comparable_array);
            result = ArrayUtils.asList(comparable_array);
        } else
            result = ListUtils.toList(builder);
        return result;
    }

    /**
     * Queries index information for the name in str and builds a TableInfo.Index, passing z
     * through, whose column names and orders are sorted by the integer in the first column. It
     * returns null when any of the four expected columns is missing from the result, and it closes
     * the cursor on both the normal and the failing path.
     */
    public static final TableInfo.Index readTableInfo(SupportSQLiteDatabase database, String str, boolean z) {
        Cursor cursor = database.query(StringTable.get(4793) + str + StringTable.get(4794));
        TableInfo.Index result;
        try {
            int columnIndex = cursor.getColumnIndex(StringTable.get(4795));
            int columnIndex2 = cursor.getColumnIndex(StringTable.get(4796));
            int columnIndex3 = cursor.getColumnIndex(StringTable.get(4797));
            int columnIndex4 = cursor.getColumnIndex(StringTable.get(4798));
            if (columnIndex == -1 || columnIndex2 == -1 || columnIndex3 == -1 || columnIndex4 == -1) {
                result = null;
            }
            else {
                TreeMap treeMap = new TreeMap();
                TreeMap treeMap2 = new TreeMap();
                while (cursor.moveToNext()) {
                    // Rows whose second column is negative are skipped and add neither a name nor
                    // an order.
                    if (cursor.getInt(columnIndex2) < 0) {
                        continue;
                    }
                    int iInt = cursor.getInt(columnIndex);
                    String string = cursor.getString(columnIndex3);
                    // A positive value in the fourth column selects one string-table entry for the
                    // order; zero or below selects the other.
                    String str2 = cursor.getInt(columnIndex4) > 0 ? StringTable.get(4799) : StringTable.get(4800);
                    Integer valueOf = Integer.valueOf(iInt);
                    SecureStorage.checkNotNullWithTrace(string, StringTable.get(4801));
                    // Both TreeMaps use the same integer key, so names and orders line up by
                    // position in the two lists; keys read as 2, 0, 1 come out in order 0, 1, 2 in
                    // both.
                    treeMap.put(valueOf, string);
                    treeMap2.put(Integer.valueOf(iInt), str2);
                }
                Collection collectionValues = treeMap.values();
                SecureStorage.checkNotNullWithTrace(collectionValues, StringTable.get(4802));
                List list = ListUtils.toList(collectionValues);
                Collection collectionValues2 = treeMap2.values();
                SecureStorage.checkNotNullWithTrace(collectionValues2, StringTable.get(4803));
                result = new TableInfo.Index(str, z, list, ListUtils.toList(collectionValues2));
            }
        }
        catch (Throwable th) {
            // Rethrowing inside try/finally lets closeResource see the failure while it closes the
            // cursor, and the original throwable still propagates.
            try {
                throw th;
            } finally {
                Base64Codec.closeResource(cursor, th);
            }
        }
        Base64Codec.closeResource(cursor, null);
        return result;
    }

    /**
     * Finds a column by name, trying the plain name first and then the name wrapped in backticks,
     * for cursors whose column names carry those quotes. When both fail, the exception message
     * lists the cursor's column names, or a fallback text when getColumnNames itself throws.
     */
    public static final int getColumnIndexOrThrow(Cursor cursor, String name) {
        SecureStorage.requireNotNull(cursor, StringTable.get(4828));
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex < 0) {
            // Retry with the name quoted in backticks.
            columnIndex = cursor.getColumnIndex("`" + name + "`");
            if (columnIndex < 0) {
                columnIndex = -1;
            }
        }
        if (columnIndex >= 0) {
            return columnIndex;
        }
        String availableColumns;
        try {
            String[] columnNames = cursor.getColumnNames();
            SecureStorage.checkNotNullWithTrace(columnNames, StringTable.get(4829));
            availableColumns = ArrayUtils.joinToString(columnNames);
        } catch (Exception e) {
            Log.d(StringTable.get(4830), StringTable.get(4831), e);
            availableColumns = StringTable.get(4832);
        }
        throw new IllegalArgumentException(StringTable.get(4833) + name + StringTable.get(4834) + availableColumns);
    }

    /**
     * Writes a two-int field: a header whose low bits carry param and whose high half carries 4 (1
     * << 18 is 4 << 16), matching the single int that follows; true becomes 1 and false 0.
     */
    public static void writeBoolean(Parcel out, int param, boolean param2) {
        out.writeInt(param | (1 << 18));
        out.writeInt((int) (param2 ? 1 : 0));
    }

    /**
     * Uses the same header as writeBoolean, because the value is again one 4-byte int.
     */
    public static void writeInt(Parcel out, int param, int param2) {
        out.writeInt(param | (1 << 18));
        out.writeInt(param2);
    }

    /**
     * The header's high half is 8 here (1 << 19 is 8 << 16), because writeLong adds eight bytes.
     */
    public static void writeLong(Parcel out, int param, long param2) {
        out.writeInt(param | (1 << 19));
        out.writeLong(param2);
    }

    /**
     * Variable-length values are framed by beginParcelSection and endParcelSection; a null value
     * writes nothing at all, not even the header.
     */
    public static void writeString(Parcel out, int param, String param2) {
        if (param2 != null) {
            int start = beginParcelSection(out, param);
            out.writeString(param2);
            endParcelSection(out, start);
        }
    }

    /**
     * The Parcelable writes itself between the section markers using the flags in param3; null
     * skips the field entirely.
     */
    public static void writeParcelable(Parcel out, int param, Parcelable param2, int param3) {
        if (param2 != null) {
            int start = beginParcelSection(out, param);
            param2.writeToParcel(out, param3);
            endParcelSection(out, start);
        }
    }

    /**
     * Same framing as writeString, with writeStrongBinder as the body.
     */
    public static void writeBinder(Parcel out, int param, IBinder param2) {
        if (param2 != null) {
            int start = beginParcelSection(out, param);
            out.writeStrongBinder(param2);
            endParcelSection(out, start);
        }
    }

    /**
     * Same framing as writeString, with writeBundle as the body.
     */
    public static void writeBundle(Parcel out, int param, Bundle param2) {
        if (param2 != null) {
            int start = beginParcelSection(out, param);
            out.writeBundle(param2);
            endParcelSection(out, start);
        }
    }

    /**
     * Same framing as writeString, with writeIntArray as the body.
     */
    public static void writeIntArray(Parcel out, int param, int[] param2) {
        if (param2 != null) {
            int start = beginParcelSection(out, param);
            out.writeIntArray(param2);
            endParcelSection(out, start);
        }
    }

    /**
     * Writes the element count, then each element as a length-prefixed record; a null element
     * becomes a single 0 length, so the count stays equal to items.length. For {a, null}, with a
     * writing 12 bytes, the section holds 2, then 12 and a's bytes, then 0.
     */
    public static void writeParcelableArray(Parcel out, int param, Parcelable[] items, int flags) {
        if (items != null) {
            int size = beginParcelSection(out, param);
            int count = items.length;
            out.writeInt(count);
            int index = 0;
            while (index < count) {
                Parcelable item = items[index];
                if (item == null) {
                    out.writeInt(0);
                } else {
                    writeParcelableWithLength(out, item, flags);
                }
                index++;
            }
            endParcelSection(out, size);
        }
    }

    /**
     * Works like writeParcelableArray but for a List and always with flags 0; an element that is
     * not a Parcelable fails the cast with ClassCastException.
     */
    public static void writeParcelableList(Parcel out, int param, List items) {
        if (items != null) {
            int size = beginParcelSection(out, param);
            int size2 = items.size();
            out.writeInt(size2);
            int i = 0;
            while (i < size2) {
                Parcelable parcelable = (Parcelable) items.get(i);
                if (parcelable == null) {
                    out.writeInt(0);
                } else {
                    writeParcelableWithLength(out, parcelable, 0);
                }
                i++;
            }
            endParcelSection(out, size);
        }
    }

    // Writes the field header with a placeholder length that endParcelSection fills in.
    public static int beginParcelSection(Parcel out, int param) {
        // The high half 0xffff marks that the real length follows in the next int, which starts at
        // 0; the returned position lies just past that placeholder.
        out.writeInt(param | 0xffff0000);
        out.writeInt(0);

        int startPosition = out.dataPosition();
        return startPosition;
    }

    /**
     * Patches the placeholder 4 bytes before startPosition with the byte count written since, then
     * moves back to the end; for a start of 108 and an end of 128 it writes 20 at position 104 and
     * leaves the position at 128.
     */
    public static void endParcelSection(Parcel out, int startPosition) {
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition - 4);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }

    /**
     * Writes a length-prefixed Parcelable: a placeholder int of 1 goes first, the object writes
     * itself, and the placeholder is overwritten with the byte count, so an item writing 12 bytes
     * leaves 12 there and the position just after the item.
     */
    public static void writeParcelableWithLength(Parcel out, Parcelable param, int flags) {
        int startPosition2 = out.dataPosition();
        out.writeInt(1);
        int startPosition = out.dataPosition();
        param.writeToParcel(out, flags);
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition2);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }

    /**
     * Moves the file named by NoBackupFiles.prefixedFileName(str) from the app's files directory
     * to its no-backup directory under the same name. Nothing happens when no listed file has that
     * name, and the first match ends the method.
     */
    public static final void moveFileToNoBackup(Context context, String str) {
        SecureStorage.requireNotNull(context, StringTable.get(4807));
        SecureStorage.requireNotNull(str, StringTable.get(4808));
        String[] fileNames = context.fileList();
        SecureStorage.checkNotNullWithTrace(fileNames, StringTable.get(4809));
        for (String str2 : fileNames) {
            String prefixedName = NoBackupFiles.prefixedFileName(str);
            if (SecureStorage.equalsNullable(str2, prefixedName)) {
                String sb = context.getFilesDir().getAbsolutePath() +
                        "/" +
                        prefixedName;
                File sourceFile = new File(sb);
                // A name that fileList reports but that is missing on disk raises
                // SecureStorageSDKException -4304 through sneakyThrow, since this method declares
                // no checked exceptions.
                if (!sourceFile.exists()) {
                    throw sneakyThrow(new SecureStorageSDKException(-4304, null));
                }
                String destinationFileName = context.getNoBackupFilesDir().getAbsolutePath() + "/" + prefixedName;
                File destinationFile = new File(destinationFileName);
                try {
                    // A failed rename is caught right here and only logged, and the method still
                    // returns normally.
                    if (!sourceFile.renameTo(destinationFile)) {
                        throw new SecureStorageSDKException(-4304, null);
                    }
                } catch (SecureStorageSDKException e) {
                    String message = e.getMessage();
                    SecureStorage.checkNotNull(message);
                    Log.e(StringTable.get(4810), message);
                }
                return;
            }
        }
    }

    /**
     * Checks a cipher call before runCipher sees it and returns 0 or the first error found: -4203
     * null key, -4205 null data, -4201 unknown algorithm, -4202 unknown mode, -4204 wrong key
     * length, -4206 data that does not fill whole blocks, -4207 wrong IV length, and ERR_NO_IV for
     * CTR without an IV.
     */
    public static int validateCipherParams(byte algorithm, byte mode, byte[] key, byte[] iv, byte[] data) {
        int algConstDES = 1;
        int algConstDESede = 2;   //triple DES
        int algConstAES = 3;
        int modeCBC = 2;
        int modeCFB = 3;
        int modeCTR = 4;
        int ERR_NO_IV = -4232;
        if (key == null)
            return -4203;
        else   if (data == null)
            return -4205;
        else   if ((algorithm != algConstDES) && (algorithm != algConstDESede) && (algorithm != algConstAES))
            return -4201;
        else   if ((mode != 1) && (mode != modeCBC) && (mode != modeCFB) && (mode != modeCTR))
            return -4202;
        Integer code = null;
        if (algorithm == algConstDES) {
            // DES needs an 8-byte key, and outside CFB and CTR the data must fill whole 8-byte
            // blocks; CBC with 20 bytes of data returns -4206, while CFB with 20 bytes passes.
            if (key.length != 8)
                code = -4204;
            else   if (!((mode != modeCFB) && (mode != modeCTR)) || (data.length % 8 == 0)) {
                // An IV is length-checked only when present: CBC and CFB with a null IV pass here,
                // and only CTR insists on an IV at the end.
                if (((mode == modeCBC) || (mode == modeCTR) || (mode == modeCFB))
                        && (iv != null) && (iv.length != 8))
                    code = -4207;
            } else {
                code = -4206;
            }
            if (code != null) {
                return code.intValue();
            }
        } else   if (algorithm == 2) {
            // Triple DES takes a 16- or 24-byte key and, like DES, uses an 8-byte block and IV.
            if ((key.length != 16) && (key.length != 24)) {
                code = -4204;
            } else   if (!((mode != modeCFB) && (mode != modeCTR)) || (data.length % 8 == 0)) {
                if (((mode == modeCBC) || (mode == modeCTR) || (mode == modeCFB)) && (iv != null) && (iv.length != 8))
                    code = -4207;
            } else {
                code = -4206;
            }
            if (code != null) {
                return code.intValue();
            }
        } else if (algorithm == algConstAES) {
            // AES takes a 16-, 24- or 32-byte key and uses a 16-byte block and IV; AES in CTR with
            // a 16-byte key, 5 bytes of data and a 12-byte IV returns -4207.
            if ((key.length == 16) || (key.length == 24) || (key.length == 32)) {
                if (!((mode != modeCFB) && (mode != modeCTR)) || (data.length % 16 == 0)) {
                    if (((mode == modeCBC) || (mode == modeCTR) || (mode == modeCFB)) && (iv != null) && (iv.length != 16))
                        code = -4207;
                } else {
                    code = -4206;
                }
            } else {
                code = -4204;
            }
            if (code != null) {
                return code.intValue();
            }
        }
        // Mode 1 never uses an IV and is accepted with or without one, whatever its length.
        if ((mode == modeCTR) && (iv == null))
            return ERR_NO_IV;
        return 0;
    }

    /**
     * Validates first and returns a non-zero validation code with null data; otherwise it runs
     * runCipher with the flag cleared and returns code 0 with its output, or the error code of a
     * UtilitiesSDKException.
     */
    public static CryptoResult encryptOrReturnError(byte algorithm, byte mode, byte[] key, byte[] iv, byte[] data) {
        CryptoResult returnVal = null;
        int valid = validateCipherParams(algorithm, mode, key, iv, data);
        if (valid != 0)
            returnVal = new CryptoResult(valid, null);
        else   try {
            byte[] encryptedData = runCipher(false, algorithm, mode, key, iv, data);
            returnVal = new CryptoResult(valid, encryptedData);
        } catch (UtilitiesSDKException e) {
            returnVal = new CryptoResult(e.getErrorCode(), null);
        }
        return returnVal;
    }

    /**
     * Same as encryptOrReturnError, but runs the cipher with the flag set, which encrypts (see runCipher).
     */
    public static CryptoResult decryptOrReturnError(byte algorithm, byte mode, byte[] key, byte[] iv, byte[] data) {
        CryptoResult returnVal = null;
        int valid = validateCipherParams(algorithm, mode, key, iv, data);
        if (valid != 0)
            returnVal = new CryptoResult(valid, null);
        else   try {
            byte[] decryptedData = runCipher(true, algorithm, mode, key, iv, data);
            returnVal = new CryptoResult(valid, decryptedData);
        } catch (UtilitiesSDKException e) {
            returnVal = new CryptoResult(e.getErrorCode(), null);
        }
        return returnVal;
    }

    /**
     * Expects parameters already accepted by validateCipherParams. Algorithms 2 and 3 go to
     * RandomSource.processWithMode, with 1 (Cipher.ENCRYPT_MODE) when isDecrypt is set and 2 otherwise; any
     * other algorithm runs the local engine, wrapped according to the mode, whose init takes isDecrypt as
     * forEncryption. So the flag encrypts when set: decryptOrReturnError encrypts and encryptOrReturnError
     * decrypts, as their callers expect. Failures surface as UtilitiesSDKException
     * -4299.
     */
    public static byte[] runCipher(boolean isDecrypt, byte algorithm, byte mode, byte[] key, byte[] iv, byte[] data)
            throws UtilitiesSDKException {
        int modeCTR = 4;
        int modeCBC = 2;
        int modeCFB = 3;
        int hasIV = 1;
        int algConstDES = 1;
        int algConstDESede = 2;   //triple DES
        int algConstAES = 3;
        SecureRandom random = RandomSource.RANDOM;
        byte[] outBytes = null;
        // The engine is wrapped according to mode: CBC in ChainingCipher, CFB in FeedbackCipher,
        // CTR in CounterCipher, while mode 1 keeps the bare engine.
        if ((algorithm != algConstDESede) && (algorithm != algConstAES)) {
            BlockCipher underlyingCipher = (algorithm == algConstDES) ? new DesEngine() : ((algorithm == algConstDESede) ? new TripleDesEngine() : new AesEngine());
            if (mode == modeCBC)
                underlyingCipher = new ChainingCipher(underlyingCipher);
            else if (mode == modeCFB)
                underlyingCipher = new FeedbackCipher(underlyingCipher);
            else if (mode == modeCTR)
                underlyingCipher = new CounterCipher(underlyingCipher);
            CopiedByteArray keyParam = null;
            try {
                keyParam = new CopiedByteArray(key);
                // Mode 1 and a null IV both initialise with the key alone; the other modes pair
                // the key copy with the IV.
                ByteSource cipherParam = ((iv == null) || (mode == hasIV)) ? keyParam : new SourcedByteArray(keyParam, iv);
                // The output buffer has the input's length and doFinal writes after the bytes
                // processBytes produced, so the result has exactly data.length bytes.
                outBytes = new byte[data.length];
                BufferedCipher cipher = new BufferedCipher(underlyingCipher);
                cipher.direction = isDecrypt;
                cipher.reset();
                cipher.cipher.init(isDecrypt, cipherParam);
                int length = cipher.processBytes(data, data.length, outBytes);
                try {
                    cipher.doFinal(outBytes, length);
                } catch (Exception exc) {
                    throw new UtilitiesSDKException(-4299, exc);
                }
            } finally {
                // The copied key bytes are wiped whether or not the cipher succeeded.
                SecureStorage.wipeBytes(keyParam.bytes);
            }
        } else {
            try {
                // A null IV is passed with length 0, so processWithMode always receives a length.
                int ivLength = (iv == null) ? 0 : iv.length;
                outBytes = isDecrypt ?
                        RandomSource.processWithMode(1, algorithm, mode, key, iv, ivLength, data) :
                        RandomSource.processWithMode(2, algorithm, mode, key, iv, ivLength, data);
            } catch (Exception exc) {
                throw new UtilitiesSDKException(-4299, exc);
            }
        }
        return outBytes;
    }

    /**
     * Cuts the key part out of a message whose header parseHeaderData has already decoded, so
     * rawPayload.mode and rawPayload.type must be set first. The minimum length depends on mode
     * (54, 37, 17 or 15 bytes) plus 8 for type 1 or 17, and a shorter body throws -4215. The
     * payload runs from offset 15 up to an 8-byte trailer that every type except 0 carries, and it
     * is stored encoded with Base64Codec.
     */
    public static void parseHeaderKey(byte[] responseBody, RawPayload rawPayload)
            throws UtilitiesSDKException {
        byte mode = rawPayload.mode;
        int minLength;
        if (mode == 0)
            minLength = 54;
        else   if (mode == 1)
            minLength = 37;
        else   if (mode == 2)
            minLength = 17;
        else
            minLength = 15;
        byte type = rawPayload.type;
        int expectedLength = (type == 1) || (type == 17) ? minLength + 8 : minLength;
        if (responseBody.length < expectedLength)
            throw new UtilitiesSDKException(-4215);
        int trailerLength = (type == 0) ? 0 : 8;
        // For mode 2 and type 1, a 40-byte body passes the 25-byte minimum and yields 40 - 15 - 8
        // = 17 payload bytes.
        int length = responseBody.length - 15 - trailerLength;
        byte[] payload = new byte[length];
        System.arraycopy(responseBody, 15, payload, 0, length);
        rawPayload.payloadData = Base64Codec.encode(payload);
    }

    /**
     * Decodes the fixed 15-byte header: a 2-byte word holding mode and type, a 2-byte packed
     * three-character prefix, a 3-byte number that becomes the seven-character part of the serial
     * number, and 8 bytes stored as headerData. A body shorter than 15 bytes throws -4215, and a
     * field out of range throws -4214.
     */
    public static void parseHeaderData(byte[] responseBody, RawPayload rawPayload)
            throws UtilitiesSDKException {
        if (responseBody.length < 15)
            throw new UtilitiesSDKException(-4215);
        int header = readBigEndianInt(responseBody, 0, 2);
        // The 16-bit word splits into mode, from bits 6 to 11, and type, from the low 6 bits;
        // bytes 0x00 0x81 give 129, so mode 2 and type 1.
        byte cipherMode = (byte) (header >> 6 & 0x3f);
        rawPayload.mode = cipherMode;
        // isTypeOne is set together with type, and both are written before the mode check, so a
        // rejected header still leaves mode and type changed.
        rawPayload.isTypeOne = (rawPayload.type = (byte) (header & 0x3f)) == 1;
        if ((cipherMode != 0) &&
                (cipherMode != 1) &&
                (cipherMode != 2) &&
                (cipherMode != 3) &&
                (cipherMode != 4)) {
            throw new UtilitiesSDKException(-4214);
        }
        // Two bytes hold three base-40 digits that index into the alphabet.
        int packed = readBigEndianInt(responseBody, 2, 2);
        // For packed 1681: third = 1, rest = 42, second = 2 and first = 1, which gives alphabet
        // positions 1, 2 and 1.
        int third = packed % 40;
        int rest = (packed - third) / 40;
        int second = rest % 40;
        int first = (rest - second) / 40;
        char[] chars = new char[3];
        String alphabet = StringTable.get(4814);
        chars[0] = alphabet.charAt(first);
        chars[1] = alphabet.charAt(second);
        chars[2] = alphabet.charAt(third);
        String prefix = String.valueOf(chars);
        if (!prefix.matches(StringTable.get(4815)) || (prefix.length() != 3))
            throw new UtilitiesSDKException(-4214);
        // Three bytes can hold up to 16777215, so the upper bound of 9999999 is a real check; the
        // lower bound cannot fail, because readBigEndianInt over three bytes is never negative.
        int number = readBigEndianInt(responseBody, 4, 3);
        if ((number < 0) || (number > 9999999))
            throw new UtilitiesSDKException(-4214);
        // The number is left-padded toward seven characters with one copy of a string-table entry
        // per missing digit, so 42 gets five copies before its two digits; the result must total
        // seven characters.
        String digits = String.valueOf(number);
        StringBuilder padding = new StringBuilder();
        for (int i24 = 0; i24 < (7 - digits.length()); i24++)
            padding.append(StringTable.get(4816));
        if (digits.matches(StringTable.get(4817))) {
            int length = digits.length();
            if ((padding.length() + length) == 7) {
                rawPayload.serialNumber = prefix + padding + digits;
                byte[] data = new byte[8];
                // Bytes 7 to 14 are the last part of the 15-byte header.
                System.arraycopy(responseBody, 7, data, 0, 8);
                rawPayload.headerData = Base64Codec.encode(data);
                return;
            }
        }
        throw new UtilitiesSDKException(-4214);
    }

    /**
     * Reads returnValBanks bytes from startPositionArray as an unsigned big-endian number. Adding
     * 256 and taking the remainder turns a signed byte into 0..255, and the shift gives the first
     * byte the highest place: for a start of 4 and a count of 3 the shifts are 16, 8 and 0. With a
     * count of 4 and a first byte of 0x80 or more, the int result is negative.
     */
    public static int readBigEndianInt(byte[] bytes, int startPositionArray, int returnValBanks) {
        int uintFrom = 256;
        int retval = 0;
        for (int i = startPositionArray; i < (startPositionArray + returnValBanks); i++)
            retval += (bytes[i] + uintFrom) % uintFrom << (((returnValBanks - i) + (startPositionArray - 1)) * 8);
        return retval;
    }

    /**
     * Inverse of bytesToLong for values in 0..4294967295. Higher bits are dropped, so
     * 0x100000001 gives {0, 0, 0, 1}.
     */
    public static byte[] longToBytes(long value) {
        int mask = 255;
        return new byte[]{(byte) ((byte) ((int) (value >> 24) & mask)),
                (byte) ((byte) ((int) (value >> 16) & mask)),
                (byte) ((byte) ((int) (value >> 8) & mask)),
                (byte) ((byte) ((int) value & mask))};
    }

    /**
     * Limits restrict to paramInt..paramInt2: clampInt(15, 0, 10) gives 10 and clampInt(-3, 0, 10)
     * gives 0. When the lower bound exceeds the upper one, a value below the lower bound returns
     * the lower bound, because that test runs first.
     */
    public static int clampInt(int restrict, int paramInt, int paramInt2)
    {
        if (restrict < paramInt)
            return paramInt;
        if (restrict > paramInt2)
            return paramInt2;
        return restrict;
    }

    /**
     * Fills EditorInfo.hintText from the nearest ancestor that implements WithHint when the editor
     * has no hint yet, and returns the connection unchanged. A null connection or an existing hint
     * stops it before the walk, and the walk ends at the first parent that is not a View, such as
     * the view root.
     */
    public static InputConnection attachHintText(InputConnection paramInputConnection, EditorInfo paramEditorInfo, View paramView)
    {
        if ((paramInputConnection == null) || (paramEditorInfo.hintText != null))
            return paramInputConnection;
        ViewParent paramViewParent;
        for (paramViewParent = paramView.getParent(); (paramViewParent instanceof View); paramViewParent = paramViewParent.getParent())
            if ((paramViewParent instanceof WithHint))
            {
                paramEditorInfo.hintText = ((WithHint)paramViewParent).getHint();
                return paramInputConnection;
            }
        return paramInputConnection;
    }

    /**
     * Writes a visibility value straight into a View field, found by reflection under a
     * string-table name. The mask 0xFFFFFFF3 clears the bits 0x0C, which View.INVISIBLE (4) and
     * View.GONE (8) occupy, before visibility is ORed in, so the other flags survive; a field of
     * 0x1008 with visibility 4 becomes 0x1004.
     */
    public void setViewFlags(View view, int visibility)
    {
        if (!flagsFieldFetched)
            try
            {
                flagsField = View.class.getDeclaredField(StringTable.get(4835));
                flagsField.setAccessible(true);
            }
            catch (NoSuchFieldException localNoSuchFieldException)
            {
                Log.i(StringTable.get(4836), StringTable.get(4837));
            }
        // The flag is set even when the lookup failed, so a missing field is searched for only
        // once and later calls do nothing.
        flagsFieldFetched = true;
        if (flagsField != null)
            try
            {
                flagsField.setInt(view, visibility | flagsField.getInt(view) & 0xFFFFFFF3);
                return;
            }
            catch (IllegalAccessException localIllegalAccessException) {}
    }

    public void onBoundsChanged(ShapePath target, float paramFloat1, float paramFloat2) {
        throw null;
    }

    /**
     * Continuation for a Bundle task: a Bundle that contains the string-table key is replaced by a
     * null result, while any other Bundle, or null, passes through as the result. A non-Bundle
     * input fails the cast with ClassCastException.
     */
    @Override
    public com.google.android.gms.tasks.Task then(Object o) {
        BaseBundle bundle = (Bundle) o;
        return bundle != null && bundle.containsKey(StringTable.get(4838))
                ? Tasks.forResult(null)
                : Tasks.forResult(bundle);
    }

    /**
     * Returns a new, empty ArrayDeque on each call, so no two callers share one.
     */
    public Object create() {
        return new ArrayDeque<>();
    }

    /**
     * Parses two hex digits per byte, high digit first, so "0aFf" gives {0x0A, (byte) 0xFF}, and
     * both letter cases are accepted. An odd length throws before any parsing, and a character
     * that Character.digit rejects throws with a separate message.
     */
    public static byte[] hexDecode(String HexString) {
        int shiftLeft = 4;
        if ((HexString.length() % 2) != 0)
            throw new IllegalArgumentException(StringTable.get(4820));
        else {
            byte[] bytes = new byte[HexString.length() / 2];
            for (int i = 0; i < (bytes.length); ++i) {
                int high = Character.digit(HexString.charAt(i * 2), 16);
                int low = Character.digit(HexString.charAt((i * 2) + 1), 16);
                if ((high == -1) || (low == -1))
                    throw new IllegalArgumentException(StringTable.get(4819));
                else
                    bytes[i] = (byte) ((high << shiftLeft) + low);
            }
            return bytes;
        }
    }

    /**
     * Maps each byte through the characters of a string-table entry, using the high and low nibble
     * as indexes, so 0xAB becomes characters 10 and 11 of that string. Masking with 255 keeps
     * negative bytes from producing negative indexes.
     */
    public static String hexEncode(byte[] bytes) {
        String hexChars = StringTable.get(4821);
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (byte b5 : bytes) {
            int iByte = b5 & 255;
            hex.append(hexChars.charAt(iByte / 16));
            hex.append(hexChars.charAt(iByte % 16));
        }
        return hex.toString();
    }

    /**
     * Checks a permission for this process in two stages: -1 when the permission itself is denied,
     * -2 when it is granted but its app op is not allowed, and 0 otherwise. A permission without
     * an app op is decided by the first stage alone.
     */
    public static int checkPermissionOp(Context context, String permission)
    {
        int pid = android.os.Process.myPid();
        int uiID = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uiID) == -1)
            return -1;
        String perm = AppOpsManager.permissionToOp(permission);
        if (perm == null)
            return 0;
        // Without a package name, the first package of this uid is used, and a uid with no
        // packages counts as denied.
        if (packageName == null)
        {
            String[] packages = context.getPackageManager().getPackagesForUid(uiID);
            if ((packages == null) || (packages.length <= 0))
                return -1;
            packageName = packages[0];
        }
        // noteProxyOpNoThrow records the op use and returns 0 (MODE_ALLOWED) only when it is
        // allowed; any other mode becomes -2.
        if (((AppOpsManager)context.getSystemService(AppOpsManager.class)).noteProxyOpNoThrow(perm, packageName) != 0)
            return -2;
        return 0;
    }

    /**
     * Converts one ASCII hex character to its value: 48..57 are '0'..'9', 97..102 are 'a'..'f' and
     * 65..70 are 'A'..'F', so 'C' (67) gives 12. Any other byte returns -1, which callers must
     * test for before using the result.
     */
    public static byte hexCharToNibble(byte hexCharInByte) {
        if ((hexCharInByte >= 48) && (hexCharInByte <= 57))
            return (byte) (hexCharInByte - 48);
        else   if ((hexCharInByte >= 97) && (hexCharInByte <= 102))
            return (byte) ((hexCharInByte - 97) + 10);
        else   if ((hexCharInByte >= 65) && (hexCharInByte <= 70))
            return (byte) ((hexCharInByte - 65) + 10);
        return -1;
    }

    /**
     * Renders a nanosecond count in seconds, milliseconds or microseconds, rounded half away from
     * zero, and passes the text through a format pattern from the string table. Each threshold
     * sits where rounding would show 1000 of the smaller unit: 999499 gives 999 microseconds,
     * while 999500 gives 1 millisecond.
     */
    public static final String formatDuration(long timeStamp) {
        String secondsSuffix = StringTable.get(4822);
        String timeString;
        if (timeStamp <= (long) -999500000) {
            timeString = (timeStamp - (long) 500000000) / (long) 1000000000 + secondsSuffix;
        } else {
            String millisSuffix = StringTable.get(4823);
            if (timeStamp <= -999500) {
                // Java division truncates toward zero, so negative values subtract half a unit
                // before dividing: -1500000 becomes (-1500000 - 500000) / 1000000 = -2
                // milliseconds.
                timeString = (timeStamp - (long) 500000) / (long) 1000000 + millisSuffix;
            } else {
                String microsSuffix = StringTable.get(4824);
                if (timeStamp <= 0) {
                    timeString = (timeStamp - (long) 500) / (long) 1000 + microsSuffix;
                } else if (timeStamp < 999500) {
                    // Positive values add half a unit instead: 1499 becomes (1499 + 500) / 1000 =
                    // 1 microsecond, and 1500 becomes 2.
                    timeString = (timeStamp + (long) 500) / (long) 1000 + microsSuffix;
                } else if (timeStamp < 999500000) {
                    timeString = (timeStamp + (long) 500000) / (long) 1000000 + millisSuffix;
                } else {
                    timeString = (timeStamp + (long) 500000000) / (long) 1000000000 + secondsSuffix;
                }
            }
        }
        Object[] args = Arrays.copyOf(new Object[]{timeString}, 1);
        String stampString = String.format(StringTable.get(4825), args);
        SecureStorage.checkNotNullWithTrace(stampString, StringTable.get(4826));
        return stampString;
    }

    /**
     * Logs at FINE through TaskRunner's logger: the queue name, the message formatted through a
     * string-table pattern, another string-table entry and then the task name.
     */
    public static final void logFineMessage(Task task, TaskQueue queue, String message) {
        Objects.requireNonNull(TaskRunner.Companion);
        Logger logger = TaskRunner.Companion.getLogger();
        String str = queue.getName$okhttp();
        Object[] copyOf = Arrays.copyOf(new Object[]{message}, 1);
        String format = String.format(StringTable.get(4811), copyOf);
        SecureStorage.checkNotNullWithTrace(format, StringTable.get(4812));
        logger.fine(str + " " + format + StringTable.get(4813) + task.getName());
    }

    /**
     * Derives length bytes from a password and salt in the PBKDF2 manner, with encryptWithKeyAndIv
     * mode 3 as the keyed MAC and the block size taken from an Hmac over ModeThreeDigest. A null
     * password, a null salt, iterations of zero or less and a length of 0 return their named error
     * codes before any work.
     */
    public static CryptoResult deriveKeyPbkdf(byte[] passwordData, byte[] saltData, int iterations, int length) {
        int ERR_NO_PASSWORD = -4210;
        int ERR_INVALID_SALT_LENGTH = -4211;
        int ERR_INVALID_ITERATIONS = -4212;
        int ER_OUT_MEMORY = -4209;
        if (passwordData == null)
            return new CryptoResult(ERR_NO_PASSWORD, null);
        else   if (saltData == null)
            return new CryptoResult(ERR_INVALID_SALT_LENGTH, null);
        else   if (iterations <= 0)
            return new CryptoResult(ERR_INVALID_ITERATIONS, null);
        else   if (length == 0)
            return new CryptoResult(ER_OUT_MEMORY, null);

        int md_size = new Hmac(new ModeThreeDigest()).macSize;
        byte[] buf2 = new byte[md_size];
        // The block count is length divided by the MAC size, rounded up: with a 32-byte MAC and a
        // length of 40 there are two blocks, 64 bytes are computed and the first 40 are returned.
        int digest_size = (length + md_size - 1) / md_size;
        byte i_buf[] = new byte[4];
        byte[] buf = new byte[md_size * digest_size];

        // Each output block is the XOR of the chained MACs over salt plus the big-endian block index.
        for (int i = 1; i <= digest_size; i++) {
            // The block index is appended to the salt as four big-endian bytes, starting at 1, so
            // block 2 appends 00 00 00 02.
            i_buf[0] = (byte) (i >>> 24);
            i_buf[1] = (byte) (i >>> 16);
            i_buf[2] = (byte) (i >>> 8);
            i_buf[3] = (byte) i;

            int offset = (i - 1) * md_size;
            byte[] first_mac_feed = new byte[saltData.length + 4];
            System.arraycopy(saltData, 0, first_mac_feed, 0, saltData.length);
            System.arraycopy(i_buf, 0, first_mac_feed, saltData.length, 4);

            CryptoResult macResult = encryptWithKeyAndIv((byte) 3, first_mac_feed, passwordData);
            // A failing MAC stops the whole derivation and returns its code with no partial key.
            if (macResult.code != 0)
                return new CryptoResult(macResult.code, null);
            buf2 = macResult.data;
            System.arraycopy(buf2, 0, buf, offset, buf2.length);
            // Each further round MACs the previous round's output rather than the salt and XORs it
            // into the block, so an iterations value of 1 leaves just the first MAC.
            for (int k = 1; k < iterations; k++) {
                macResult = encryptWithKeyAndIv((byte) 3, buf2, passwordData);
                if (macResult.code != 0)
                    return new CryptoResult(macResult.code, null);
                buf2 = macResult.data;
                for (int i2 = 0; i2 != buf2.length; i2++) {
                    buf[offset + i2] = (byte) (buf2[i2] ^ buf[offset + i2]);
                }
            }
        }

        byte[] derived = new byte[length];
        System.arraycopy(buf, 0, derived, 0, length);
        return new CryptoResult(0, derived);
    }

    /**
     * Copies a file of the given name from the cache directory to the app's external files
     * directory under the same name; an IOException is printed and rethrown to the caller.
     */
    public static final void copyCacheToExternal(Context context, String str) throws IOException {
        SecureStorage.requireNotNull(context, StringTable.get(4818));
        try {
            FileUtils.copyTo(new File(context.getCacheDir(), str), new File(context.getExternalFilesDir(null), str));
        } catch (IOException exc) {
            exc.printStackTrace();
            throw exc;
        }
    }

    /**
     * Writes bArr to a file in the files directory, copies that file into the cache directory and
     * then deletes the original, leaving the cache copy.
     */
    public static final void writeFileAndMove(Context context, byte[] bArr, String str) throws IOException {
        SecureStorage.requireNotNull(context, StringTable.get(4804));
        SecureStorage.requireNotNull(str, StringTable.get(4805));
        try {
            // Mode 0 is Context.MODE_PRIVATE, so an existing file of that name is overwritten
            // rather than appended to.
            FileOutputStream stream = context.openFileOutput(str, 0);
            try {
                stream.write(bArr);
            } catch (Throwable error) {
                Base64Codec.closeResource(stream, error);
                throw error;
            }
            // The stream is closed before the copy, so every written byte is in the file when
            // FileUtils.copyTo reads it.
            Base64Codec.closeResource(stream, null);
            File file = new File(context.getFilesDir(), str);
            FileUtils.copyTo(file, new File(context.getCacheDir(), str));
            // The result of delete is ignored.
            file.delete();
        } catch (IOException exc) {
            exc.printStackTrace();
            throw exc;
        }
    }

    /**
     * Streams the external-files file named by tempFileName to the content URI in 1024-byte
     * chunks. IOExceptions are printed and swallowed, and tempFileName is reset afterwards whether
     * or not the copy succeeded.
     */
    public static final void copyTempFileToUri(Context context, Uri uri) {
        File file = new File(context.getExternalFilesDir(null), tempFileName);
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                try {
                    byte[] data_byte = new byte[1024];
                    while (true) {
                        int i = inputStream.read(data_byte);
                        if (i <= 0) {
                            break;
                        }
                        // openOutputStream can return null; the input is then still read to the
                        // end, but nothing is written.
                        if (outputStream != null) {
                            outputStream.write(data_byte, 0, i);
                        }
                    }
                } catch (Throwable writeError) {
                    Base64Codec.closeResource(outputStream, writeError);
                    throw writeError;
                }
                Base64Codec.closeResource(outputStream, null);
            } catch (Throwable readError) {
                Base64Codec.closeResource(inputStream, readError);
                throw readError;
            }
            Base64Codec.closeResource(inputStream, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        tempFileName = StringTable.get(4806);
    }

    public static final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            // A null listing, which File.list returns when the directory cannot be read, is
            // treated as empty, and failed deletes are ignored.
            String[] list = file.list();
            if (list == null) {
                list = new String[0];
            }
            for (String str : list) {
                deleteRecursively(new File(file, str));
            }
        }
        // The children go first, so a directory is empty by the time it is deleted.
        file.delete();
    }

    /**
     * Alternates characters starting with param; param must be as long as other or exactly one
     * longer, so "ace" and "bd" give "abcde", while "ab" and "abc" throw IllegalArgumentException.
     */
    public static String interleaveStrings(String param, String other) {
        int i = param.length() - other.length();

        if (0 <= i && 1 >= i) {
            StringBuilder sb = new StringBuilder(param.length() + other.length());

            for (int n = 0; n < param.length(); ++n) {
                sb.append(param.charAt(n));
                if (other.length() > n) {
                    sb.append(other.charAt(n));
                }
            }

            return sb.toString();
        } else {
            String message = StringTable.get(4784);
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Copies until read returns -1 and returns the byte count; a read of 0 writes nothing and the
     * loop reads again. Neither stream is flushed or closed here.
     */
    public static final long copyStream(InputStream source, OutputStream dest, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int bytesRead = source.read(buffer);
        long totalBytes = 0;
        while (bytesRead >= 0) {
            dest.write(buffer, 0, bytesRead);
            totalBytes += bytesRead;
            bytesRead = source.read(buffer);
        }
        return totalBytes;
    }

    /**
     * Signs data with a MAC key held in a keystore and hands the signature to write. The key alias
     * joins KeystoreCipher.secondaryAlgorithm, str, an underscore and the Base64 of a digest of
     * the device-specific seed. When the key needs fresh user authentication, signing moves into a
     * biometric prompt with a BiometricSigner as its callback, which receives write, the key and
     * data, and this method returns before the prompt completes.
     */
    public void authenticateAndSign(String str,
                                    FragmentActivity activity,
                                    boolean allowDeviceCredential,
                                    byte[] data,
                                    PendingWrite write) throws SecureStorageSDKException, InvalidKeyException, NoSuchAlgorithmException {

        SecureStorage.requireNotNull(str, StringTable.get(4839));
        KeystoreCipher keyStoreCipher = KeystoreCipher.INSTANCE;
        byte[] deviceSpecificData = KeystoreCipher.getSecondarySeed();
        String str2 = KeystoreCipher.secondaryAlgorithm;
        SecureStorage.requireNotNull(str2, StringTable.get(4840));
        Charset charset = Charsets.UTF_8;

        // Mode 3 of encryptWithMode digests the seed; a non-zero code becomes
        // SecureStorageSDKException -4300.
        CryptoResult result = encryptWithMode((byte) 3, deviceSpecificData);
        if (result.code != 0) {
            throw new SecureStorageSDKException(-4300, null);
        }
        // Flag 0 is Base64.DEFAULT, which ends the text with a newline, and that newline becomes
        // part of the alias; changing the flag or any piece of the alias would point at a
        // different keystore entry, so keys stored earlier would no longer be found.
        byte[] secondaryKey = Base64.encode(result.data, 0);
        SecureStorage.checkNotNullWithTrace(secondaryKey, StringTable.get(4841));
        String onespanKey = str2 + str + "_" + new String(secondaryKey, charset);
        SecureStorage.requireNotNull(onespanKey, StringTable.get(4842));

        SecretKey secondarySecretKey = null;
        try {
            String keyStoreType = StringTable.get(4843);
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null) initialises the KeyStore before getKey; getKey with a null password
            // returns the entry or null, and an entry that is not a SecretKey is treated as
            // missing.
            keyStore.load(null);
            Key storedKey = (Key) keyStore.getKey(onespanKey, null);
            secondarySecretKey = (SecretKey) (storedKey instanceof SecretKey ? storedKey : null);
        } catch (KeyStoreException e) {
            // Each keystore failure maps to its own code: -4319 for the keystore, -4322 for I/O,
            // -4320 for certificates, -4321 for the algorithm and -4317 for an unrecoverable key.
            throw new SecureStorageSDKException(-4319, e);
        } catch (IOException e) {
            throw new SecureStorageSDKException(-4322, e);
        } catch (CertificateException e) {
            throw new SecureStorageSDKException(-4320, e);
        } catch (NoSuchAlgorithmException e) {
            throw new SecureStorageSDKException(-4321, e);
        } catch (UnrecoverableKeyException e) {
            throw new SecureStorageSDKException(-4317, e);
        }
        if (secondarySecretKey == null) {
            // No usable key under the alias gives -4331, and no prompt is shown.
            throw new SecureStorageSDKException(-4331, null);
        } else {
            Mac mac;
            try {
                mac = Mac.getInstance(StringTable.get(4844));
                // Mac.init throws UserNotAuthenticatedException, a subclass of
                // InvalidKeyException, when the key requires recent user authentication; other
                // InvalidKeyExceptions propagate to the caller.
                mac.init((Key) secondarySecretKey);
                byte[] signature = mac.doFinal(data);
                SecureStorage.checkNotNullWithTrace(signature, StringTable.get(4845));
                write.write(signature);
            } catch (UserNotAuthenticatedException e) {
                // The key needs user authentication first: sign after a biometric prompt.
                BiometricSigner signer = new BiometricSigner(write, secondarySecretKey, data);
                BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                builder.setTitle(activity.getString(com.soltavia.apac.dpbrwd.R.string.biometric_prompt_title_text));
                builder.setSubtitle(activity.getString(com.soltavia.apac.dpbrwd.R.string.biometric_prompt_subtitle_text));
                if (allowDeviceCredential) {
                    // 32783 is 15 with the bit 0x8000 added, so device credential is allowed
                    // alongside 15; in that case there is no negative button, which
                    // BiometricPrompt requires only when device credential is not allowed.
                    builder.setAllowedAuthenticators(32783);
                } else {
                    builder.setAllowedAuthenticators(15);
                    builder.setNegativeButtonText(activity.getString(com.soltavia.apac.dpbrwd.R.string.biometric_prompt_cancel));
                }
                BiometricPrompt.PromptInfo promptInfo = builder.build();
                Executor executor = ContextCompat.getMainExecutor(activity);
                SecureStorage.checkNotNullWithTrace(executor, StringTable.get(4846));
                // The signer receives its callbacks on the activity's main executor.
                new BiometricPrompt(activity, executor, signer).authenticate(promptInfo);
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown whatever its
        // type; the RuntimeException return type lets callers write throw sneakyThrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }


/**
 * 安全工具类
 * 提供应用程序所需的各种安全相关功能，包括：
 * 1. 字符串处理
 * 2. 字节数组操作
 * 3. 安全随机数生成
 * 4. UI管理
 * 5. 内存安全
 * 6. 工具方法
 * 7. 安全存储
 */
    public static final int[] RECYCLER_VIEW_ATTRS = {android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount,
            R.attr.stackFromEnd};

    /**
     * The platform alpha at index 1 and the app's alpha at index 2 are separate attributes.
     */
    public static final int[] COLOR_STATE_LIST_ITEM_ATTRS = {android.R.attr.color, android.R.attr.alpha, R.attr.alpha};

    public static final int[] FONT_FAMILY_ATTRS = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
            R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};

    /**
     * The platform font attributes take indexes 0 to 4, and the app's counterparts 5 to 9 in a
     * different order: font at 5, fontStyle 6, fontVariationSettings 7, fontWeight 8 and ttcIndex
     * 9.
     */
    public static final int[] FONT_FAMILY_FONT_ATTRS = {android.R.attr.font, android.R.attr.fontWeight,
            android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font,
            R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};

    public static final int[] GRADIENT_COLOR_ATTRS = {android.R.attr.startColor, android.R.attr.endColor,
            android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius,
            android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY,
            android.R.attr.endX, android.R.attr.endY};

    public static final int[] GRADIENT_COLOR_ITEM_ATTRS = {android.R.attr.color, android.R.attr.offset};

    /**
     * Two more tags, read from string-table entries 118 and 119.
     */
    public static final ByteTag FIRST_TAG = new ByteTag(StringTable.get(118));

    public static final ByteTag SECOND_TAG = new ByteTag(StringTable.get(119));

    /**
     * 解密会话数据
     *
     * @param encrypted 加密的会话数据
     * @param pin       PIN码
     * @param key       密钥
     * @return 解密后的会话数据
     */
    public static final Map decryptSession(byte[] encrypted, String pin, String key) throws VascoBridgeException {
        SessionResult sessionResult;
        // parseHexPayload throws VascoBridgeException on a malformed payload before the try, so
        // those errors bypass the code mapping below.
        CryptoHeader header = parseHexPayload(encrypted).header;
        try {
            // A missing header maps to -4067 and a non-zero status to -4070; both become
            // SessionResult codes in the catch.
            if (header == null) {
                throw new ErrorCodeException(-4067);
            }
            if (header.status != 0) {
                throw new ErrorCodeException(-4070);
            }
            PacketParser.ExtHeader extHeader = PacketParser.parseExtHeader(header);
            byte[] header1 = extHeader.payloadA;
            // When the payload carries its own key bytes, their hex form must equal the key
            // argument as a string, so letter case must match what bytesToHex produces.
            if (header1 != null && !key.equals(CryptoHelper.bytesToHex(header1))) {
                throw new ErrorCodeException(-4073);
            }
            // The key bytes come from the payload when it carries them, and otherwise from the hex
            // key argument.
            byte[] fhkey = header1 != null ? header1 : CryptoHelper.hexToBytes(key);
            SealCodec.verifyTlv(fhkey, extHeader.payloadB);
            Token2 context = OtpCodec.create(fhkey, header.payloadHex);
            // Only a profile with sync set continues; any other stops with -4075.
            if (!context.profile.sync) {
                throw new ErrorCodeException(-4075);
            }
            TokenState state = context.state;
            state.useDigits = true;
            byte[] device = context.profile.keyMaterial;
            // The key for the serial-number step depends on profile.fixed, using deriveKey for
            // fixed profiles and encryptBlock otherwise, and it is cleared as soon as iv has been
            // computed.
            byte[] key2 = context.profile.fixed ? TokenCrypto.deriveKey(device) : TokenCrypto.encryptBlock(device);
            byte[] iv = SealCodec.padAndEncrypt(key2, context.profile.serial.getBytes());
            CryptoHelper.clearBytes(key2);
            // ivA is produced by aesCrypt from iv and extHeader.key with the flag false and mode
            // byte 1; it is set before verifyChallenge and cleared only after ivB has been derived
            // from it.
            context.state.ivA = SealCodec.aesCrypt(false, iv, extHeader.key, (byte) 1, null);
            CryptoHelper.clearBytes(iv);
            TokenCrypto.verifyChallenge(context, extHeader);

            // The PIN enters only through computeMac; the resulting bytes feed both ivB and
            // generateResponse and are cleared right after the response is produced.
            byte[] pinBytes = SealCodec.computeMac(context, pin);
            TokenState tokenState = context.state;
            tokenState.ivB = SealCodec.aesCrypt(true, pinBytes, tokenState.ivA, (byte) 2, null);
            CryptoHelper.clearBytes(context.state.ivA);
            context.state.counterSize = TokenCrypto.detectRuntime();
            // digits is 1 while the serialized token goes to generateResponse, and it is set to 4
            // on the token rebuilt from the response, which is the value SessionResult receives.
            context.state.digits = 1;
            ResponseResult rr = OtpEngine.generateResponse(fhkey, DeviceInitializer.serialize(context), pinBytes, header.sessionData, pin);
            CryptoHelper.clearBytes(pinBytes);
            // A non-zero response code is rethrown as ErrorCodeException so that it lands in the
            // same mapping as the checks above.
            if (rr.code != 0) {
                throw new ErrorCodeException(rr.code);
            }
            String fileLocation = rr.reference;
            Token2 context2 = DeviceInitializer.deserialize(fhkey, rr.getData());
            context2.state.digits = 4;
            byte[] out = DeviceInitializer.serialize(context2);
            SessionResult sessionResult2 = new SessionResult(context2.state.digits, fhkey, out, fileLocation);
            // The rebuilt token is wiped once its serialized form and the key have been handed to
            // SessionResult.
            context2.wipe();
            sessionResult = sessionResult2;
        } catch (ErrorCodeException e) {
            // ErrorCodeException keeps its code, and any other exception is passed to
            // SessionResult whole.
            sessionResult = new SessionResult(e.getCode());
        } catch (Exception e2) {
            sessionResult = new SessionResult(e2);
        }
        // A non-zero code leaves through VascoBridgeException with the message AppUtils gives for
        // that code, so callers receive either the full map or an exception.
        if (sessionResult.code != 0) {
            throw new VascoBridgeException(sessionResult.code, AppUtils.getErrorMessageForCode(sessionResult.code));
        }
        // The map holds three entries under string-table keys: a copy of the key as NO_WRAP
        // Base64, the serialized session as NO_WRAP Base64, and the reference taken from the
        // response.
        byte[] head = CryptoHelper.copyBytes(sessionResult.encodedKey);
        byte[] session = sessionResult.getData();
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair<>(StringTable.get(122), Base64.encodeToString(head, 2));
        pairs[1] = new Pair<>(StringTable.get(124), Base64.encodeToString(session, 2));
        pairs[2] = new Pair<>(StringTable.get(125), sessionResult.reference);
        return MapsKt.mapOf(pairs);
    }

    /**
     * Checks that data is text made only of hex digits, decodes it and splits it into a
     * CryptoHeader, converting parser codes to the caller's codes: -4215 becomes -4069, -4214
     * becomes -4068, -4213 becomes -4067, and any other failure keeps its exception. Any non-zero
     * code ends in VascoBridgeException, so a returned result always has code 0.
     */
    public static final ParseResult parseHexPayload(byte[] data) throws VascoBridgeException {
        ParseResult parseResult;
        ParseOutcome outcome;
        // Charsets.DEFAULT decides how the bytes become characters; the loop below accepts only
        // 0-9, A-F and a-f.
        String hexString = new String(data, Charsets.DEFAULT);
        try {
            boolean isHex = true;
            // An empty string skips the loop and counts as hex at this point.
            if (hexString.length() != 0) {
                for (int i = 0; i < hexString.length(); i++) {
                    char c = hexString.charAt(i);
                    if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
                        isHex = false;
                        break;
                    }
                }
            }
            if (!isHex) {
                throw new UtilitiesSDKException(-4214);
            }
            RawPayload rawPayload = new RawPayload();
            rawPayload.hex = hexString;

            // The header is parsed before the key, matching this class's parseHeaderKey, which
            // reads the mode and type that the header step sets.
            byte[] remaining = Base64Codec.decode(hexString);
            PayloadReader.parseHeaderData(remaining, rawPayload);
            PayloadReader.parseHeaderKey(remaining, rawPayload);
            // For any mode other than 0 the last 8 bytes are kept as the checksum; with mode 0,
            // checksum keeps whatever value RawPayload gives it.
            if (rawPayload.mode != 0) {
                // 取末尾 8 个字节作为校验值
                byte[] p = new byte[8];
                System.arraycopy(remaining, remaining.length - 8, p, 0, 8);
                rawPayload.checksum = Base64Codec.encode(p);
            }
            outcome = new ParseOutcome(rawPayload);
        } catch (UtilitiesSDKException e) {
            outcome = new ParseOutcome(e.getErrorCode());
        } catch (Exception e2) {
            outcome = new ParseOutcome(e2);
        }
        if (outcome.code == 0) {
            RawPayload payload = outcome.payload;
            CryptoHeader header = new CryptoHeader();
            header.checksum = payload.checksum;
            header.flags = payload.flags;
            header.options = payload.options;
            header.status = payload.status;
            header.sessionData = payload.headerData;
            header.mode = payload.mode;
            header.hex = payload.hex;
            header.payloadHex = payload.payloadData;
            // The header keeps the parser's serial number, which the token is stored under.
            header.serialNumber = payload.serialNumber;
            // The message type is the version the password activation checks (1).
            header.version = payload.type;
            parseResult = new ParseResult(header);
        } else {
            switch (outcome.code) {
                case -4215:
                    parseResult = new ParseResult(-4069);
                    break;
                case -4214:
                    parseResult = new ParseResult(-4068);
                    break;
                case -4213:
                    parseResult = new ParseResult(-4067);
                    break;
                default:
                    parseResult = new ParseResult(outcome.error);
                    break;
            }
        }
        if (parseResult.code != 0) {
            throw new VascoBridgeException(parseResult.code, AppUtils.getErrorMessageForCode(parseResult.code));
        }
        return parseResult;
    }

    /**
     * 校验进制是否在 2 到 36 之间
     */
    public static final int requireRadix(int radix) {
        // Accepts 2 through 36 inclusive, the radixes that Character.digit and Integer.parseInt
        // support; 1 or 37 throws with the valid range in the message.
        if (!new IntRange(2, 36).contains(radix)) {
            throw new IllegalArgumentException(new StringBuilder().append(StringTable.get(142)).append(radix).append(StringTable.get(143))
                    .append(new IntRange(2, 36)).toString());
        }
        return radix;
    }

    /**
     * Combines two tests because they differ: Character.isWhitespace rejects the no-break space
     * U+00A0, which isSpaceChar accepts, and isSpaceChar rejects tab and newline, which
     * isWhitespace accepts.
     */
    public static final boolean isWhitespaceChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Returns a new TreeMap, so keys are kept sorted and must be mutually comparable.
     */
    public Object newMap() {
        return new TreeMap<>();
    }

    /**
     * Skips self-suppression, which Throwable.addSuppressed refuses with IllegalArgumentException;
     * any other exception goes to Platform.instance to be attached to the receiver.
     */
    public static final void addSuppressedSafe(Throwable $this$addSuppressedSafe, Throwable exception) {
        if ($this$addSuppressedSafe != exception) {
            Platform.instance.addSuppressed($this$addSuppressedSafe, exception);
        }
    }

    /**
     * Turns a CompletedExceptionally into the failure value SecureStorage.createFailure builds
     * from its cause; any other object is returned as it is.
     */
    public static final Object unwrapFailure(Object obj) {
        return obj instanceof CompletedExceptionally ? SecureStorage.createFailure(((CompletedExceptionally) obj).cause) : obj;
    }

    /**
     * Returns a progression with the same bounds whose step has magnitude step and the original's
     * direction, so 10 downTo 1 (step -1) with step 3 gets step -3. A step of 0 or below throws,
     * with the value in the message.
     */
    public static final IntProgression withSign(IntProgression progression, int step) {
        boolean z = true;
        if (step <= 0) {
            z = false;
        }
        Integer valueOf = Integer.valueOf(step);
        if (!z) {
            throw new IllegalArgumentException(StringTable.get(128) + valueOf + '.');
        }
        return new IntProgression(progression.first, progression.last, progression.step > 0 ? valueOf.intValue() : -valueOf.intValue());
    }

    /**
     * Converts a Kotlin Result into a coroutine completion value: a failure becomes
     * CompletedExceptionally with its exception and the flag false, a success with onError becomes
     * a CompletedWithCancellation pairing the value with the callback, and a success without one
     * is returned bare.
     */
    public static final Object wrapResult(Object obj, Callback onError) {
        Throwable exception = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
        if (exception == null) {
            return onError != null ? new CompletedWithCancellation(obj, onError) : obj;
        }
        return new CompletedExceptionally(exception, false);
    }

    /**
     * Hashes from the last element back, starting at length + 1: {1, 2} gives 3 * 257 ^ 2 = 769,
     * then 769 * 257 ^ 1 = 197632. A null array gives 0 and an empty one 1, so the two stay
     * distinct; the int arithmetic wraps on overflow.
     */
    public static int hashIntArray(int[] array) {
        if (array == null) {
            return 0;
        }
        int hash = array.length + 1;
        for (int i = array.length - 1; i >= 0; i--) {
            hash = (hash * 257) ^ array[i];
        }
        return hash;
    }

    /**
     * Builds the half-open range from the receiver up to to, excluding to, as a closed IntRange
     * ending at to - 1, so createRange(0, 5) is 0..4. A to of Integer.MIN_VALUE returns EMPTY,
     * because to - 1 would wrap around to Integer.MAX_VALUE.
     */
    public static final IntRange createRange(int $this$rangeUntil, int to) {
        if (to <= Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        }
        return new IntRange($this$rangeUntil, to - 1);
    }

    /**
     * XORs length bytes from the current positions of src1 and src2 into the receiver and advances
     * all three buffers by length. The bounds are checked before any byte moves, so a short buffer
     * throws without a partial write.
     */
    public static final void xorBuffers(ByteBuffer $this$xorBuffers, ByteBuffer src1, ByteBuffer src2, int length) {
        if (length < 0 || src1.remaining() < length || src2.remaining() < length || $this$xorBuffers.remaining() < length) {
            throw new IllegalArgumentException(StringTable.get(129));
        }
        for (int i = 0; i < length; i++) {
            $this$xorBuffers.put((byte) (src1.get() ^ src2.get()));
        }
    }

    /**
     * Returns a new array of length bytes, each a[offsetA + i] ^ b[offsetB + i]; the check that
     * offset plus length fits each array is written as a subtraction, so it cannot overflow. For a
     * = {0x0F, 0xF0}, b = {0xFF}, offsetA 1, offsetB 0 and length 1, the result is {0x0F}.
     */
    public static final byte[] xorRange(byte[] a, int offsetA, byte[] b, int offsetB, int length) {
        if (length < 0 || a.length - length < offsetA || b.length - length < offsetB) {
            throw new IllegalArgumentException(StringTable.get(130));
        }
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) (a[i + offsetA] ^ b[i + offsetB]);
        }
        return result;
    }

    /**
     * Requires equal lengths; arrays of different sizes throw rather than XOR a common prefix.
     */
    public static final byte[] xor(byte[] a, byte[] b) {
        if (a.length != b.length) {
            throw new IllegalArgumentException(StringTable.get(131));
        }
        return xorRange(a, 0, b, 0, a.length);
    }

    /**
     * Maps each of the nine primitive class objects, void included, to its wrapper class; any
     * other class, including wrapper and array classes, is returned unchanged.
     */
    public static Class toBoxedType(Class jClass) {
        if (jClass == int.class) {
            return Integer.class;
        }
        if (jClass == float.class) {
            return Float.class;
        }
        if (jClass == byte.class) {
            return Byte.class;
        }
        if (jClass == double.class) {
            return Double.class;
        }
        if (jClass == long.class) {
            return Long.class;
        }
        if (jClass == char.class) {
            return Character.class;
        }
        if (jClass == boolean.class) {
            return Boolean.class;
        }
        if (jClass == short.class) {
            return Short.class;
        }
        return jClass == void.class ? Void.class : jClass;
    }

    /**
     * Writes two uppercase hex digits per byte, with a leading zero for values below 16, so {0x0A,
     * (byte) 0xFF} becomes "0AFF"; null gives null.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Joins the arrays in order into one new array. The running total is checked against
     * Integer.MAX_VALUE before each addition, so an oversized result raises
     * GeneralSecurityException instead of wrapping to a negative size; a null element throws
     * NullPointerException when its length is read.
     */
    public static byte[] concatBytes(byte[]... data) throws GeneralSecurityException {
        int totalSize = 0;
        for (byte[] chunk : data) {
            if (totalSize > Integer.MAX_VALUE - chunk.length) {
                throw new GeneralSecurityException(StringTable.get(144));
            }
            totalSize += chunk.length;
        }
        byte[] result = new byte[totalSize];
        int pos = 0;
        for (byte[] chunk2 : data) {
            System.arraycopy(chunk2, 0, result, pos, chunk2.length);
            pos += chunk2.length;
        }
        return result;
    }

    /**
     * Generates a keystore secret key under alias with purpose 4, which KeyProperties defines as
     * PURPOSE_SIGN; the generator's algorithm and provider names come from the string table. A
     * missing algorithm or provider, or a rejected spec, all become DeviceBindingSDKException
     * -4409.
     */
    public static final SecretKey createKeystoreKey(String alias, Context context, boolean requiringUserAuth) throws DeviceBindingSDKException {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(StringTable.get(134), StringTable.get(135));
            KeyGenParameterSpec.Builder builder = requiringUserAuth ? new KeyGenParameterSpec.Builder(alias, 4) : !requiringUserAuth ? new KeyGenParameterSpec.Builder(alias, 4) : null;
            if (builder != null) {
                String featureStrongBox = StringTable.get(136);
                // StrongBox backing is requested only when the device reports the feature named by
                // the string-table entry.
                if (context.getPackageManager().hasSystemFeature(featureStrongBox)) {
                    builder.setIsStrongBoxBacked(true);
                }
                if (requiringUserAuth) {
                    // With user authentication required, the key stays valid after new biometric
                    // enrollments, because invalidation on enrollment is switched off.
                    builder.setUserAuthenticationRequired(true);
                    builder.setInvalidatedByBiometricEnrollment(false);
                }
                keyGenerator.init(builder.build());
                return keyGenerator.generateKey();
            }
            throw new NoWhenBranchMatchedException();
        } catch (NoSuchAlgorithmException e) {
            throw new DeviceBindingSDKException(-4409, e);
        } catch (InvalidAlgorithmParameterException e2) {
            throw new DeviceBindingSDKException(-4409, e2);
        } catch (NoSuchProviderException e3) {
            throw new DeviceBindingSDKException(-4409, e3);
        }
    }

    /**
     * Compares equal-length arrays by ORing the XOR of each byte pair, so the loop visits every
     * byte and its running time does not depend on where the first difference lies; null arrays
     * and different lengths return false at once.
     */
    public static final boolean constantTimeEquals(byte[] a, byte[] b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        byte result = 0;
        int i = 0;
        int length = a.length;
        while (i < length) {
            int i2 = i;
            i++;
            result = (byte) (result | (a[i2] ^ b[i2]));
        }
        return result == 0;
    }

    /**
     * With ignoreCase, characters match when their uppercase forms match or when the lowercase
     * forms of those uppercase forms do, so 'a' and 'A' match; the second test catches characters
     * whose uppercase forms differ but fold to the same lowercase.
     */
    public static final boolean charsEqualIgnoreCase(char c1, char c2, boolean ignoreCase) {
        if (c1 == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upper1 = Character.toUpperCase(c1);
        char upper2 = Character.toUpperCase(c2);
        return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2);
    }

    /**
     * Puts each key/value pair into a Bundle with the first put method whose type matches, in the
     * order tested here. A null value is stored as a null String, and a String lands in
     * putCharSequence because CharSequence is tested before Parcelable and Serializable. Object
     * arrays are split by component type, and a value of no supported type throws
     * IllegalArgumentException naming the type and the key.
     */
    public static final Bundle toBundle(Pair... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (Pair pair : pairs) {
            String itemKey = (String) pair.getFirst();
            Object itemValue = pair.getSecond();
            if (itemValue == null) {
                bundle.putString(itemKey, null);
            } else if (itemValue instanceof Boolean) {
                bundle.putBoolean(itemKey, ((Boolean) itemValue).booleanValue());
            } else if (itemValue instanceof Byte) {
                bundle.putByte(itemKey, ((Number) itemValue).byteValue());
            } else if (itemValue instanceof Character) {
                bundle.putChar(itemKey, ((Character) itemValue).charValue());
            } else if (itemValue instanceof Double) {
                bundle.putDouble(itemKey, ((Number) itemValue).doubleValue());
            } else if (itemValue instanceof Float) {
                bundle.putFloat(itemKey, ((Number) itemValue).floatValue());
            } else if (itemValue instanceof Integer) {
                bundle.putInt(itemKey, ((Number) itemValue).intValue());
            } else if (itemValue instanceof Long) {
                bundle.putLong(itemKey, ((Number) itemValue).longValue());
            } else if (itemValue instanceof Short) {
                bundle.putShort(itemKey, ((Number) itemValue).shortValue());
            } else if (itemValue instanceof Bundle) {
                bundle.putBundle(itemKey, (Bundle) itemValue);
            } else if (itemValue instanceof CharSequence) {
                bundle.putCharSequence(itemKey, (CharSequence) itemValue);
            } else if (itemValue instanceof Parcelable) {
                bundle.putParcelable(itemKey, (Parcelable) itemValue);
            } else if (itemValue instanceof boolean[]) {
                bundle.putBooleanArray(itemKey, (boolean[]) itemValue);
            } else if (itemValue instanceof byte[]) {
                bundle.putByteArray(itemKey, (byte[]) itemValue);
            } else if (itemValue instanceof char[]) {
                bundle.putCharArray(itemKey, (char[]) itemValue);
            } else if (itemValue instanceof double[]) {
                bundle.putDoubleArray(itemKey, (double[]) itemValue);
            } else if (itemValue instanceof float[]) {
                bundle.putFloatArray(itemKey, (float[]) itemValue);
            } else if (itemValue instanceof int[]) {
                bundle.putIntArray(itemKey, (int[]) itemValue);
            } else if (itemValue instanceof long[]) {
                bundle.putLongArray(itemKey, (long[]) itemValue);
            } else if (itemValue instanceof short[]) {
                bundle.putShortArray(itemKey, (short[]) itemValue);
            } else if (itemValue instanceof Object[]) {
                // Component types are tested as Parcelable, String, CharSequence, then
                // Serializable, and an Object[] of Serializable elements is stored whole through
                // putSerializable.
                Class<?> componentType = itemValue.getClass().getComponentType();
                if (componentType != null) {
                    if (Parcelable.class.isAssignableFrom(componentType)) {
                        bundle.putParcelableArray(itemKey, (Parcelable[]) itemValue);
                    } else if (String.class.isAssignableFrom(componentType)) {
                        bundle.putStringArray(itemKey, (String[]) itemValue);
                    } else if (CharSequence.class.isAssignableFrom(componentType)) {
                        bundle.putCharSequenceArray(itemKey, (CharSequence[]) itemValue);
                    } else if (Serializable.class.isAssignableFrom(componentType)) {
                        bundle.putSerializable(itemKey, (Serializable) itemValue);
                    } else {
                        throw new IllegalArgumentException(StringTable.get(140) + componentType.getCanonicalName() + StringTable.get(139) + itemKey + '\"');
                    }
                } else {
                    throw new KotlinNullPointerException();
                }
            } else if (itemValue instanceof Serializable) {
                bundle.putSerializable(itemKey, (Serializable) itemValue);
            } else if (itemValue instanceof IBinder) {
                bundle.putBinder(itemKey, (IBinder) itemValue);
            } else if (itemValue instanceof Size) {
                bundle.putSize(itemKey, (Size) itemValue);
            } else if (itemValue instanceof SizeF) {
                bundle.putSizeF(itemKey, (SizeF) itemValue);
            } else {
                throw new IllegalArgumentException(StringTable.get(141) + itemValue.getClass().getCanonicalName() + StringTable.get(139) + itemKey + '\"');
            }
        }
        return bundle;
    }

    public static byte[][] newByteMatrix() {
        return new byte[4][4];
    }

    /**
     * Allocates 4 x 4 x 16, which is 256 bytes in all.
     */
    public static byte[][][] newByteCube() {
        return newByteArray3d(16);
    }

    public static byte[][][] newByteArray3d(int size) {
        return new byte[4][4][size];
    }

    /**
     * Allocates 4 x 4 x size x 16 bytes, so a size of 2 gives 512 bytes.
     */
    public static byte[][][][] newByteArray4d(int size) {
        return new byte[4][4][size][16];
    }

    /**
     * Allocates size x 4 x depth x dim1 x dim2 bytes, with every inner array created at once.
     */
    public static byte[][][][][] newByteArray5d(int size, int depth, int dim1, int dim2) {
        return new byte[size][4][depth][dim1][dim2];
    }

    /**
     * Allocates 9 x 4 x 4 x 3 x 2 x 128 = 110592 bytes in one call.
     */
    public static byte[][][][][][] newByteArray6d() {
        return new byte[9][4][4][3][2][128];
    }

    /**
     * Overwrites the array in place with zeros; null is ignored.
     */
    public static void wipe(byte[] array) {
        if (array != null) {
            Arrays.fill(array, (byte) 0);
        }
    }

    /**
     * Searches only the children of view, each through its own findViewById over its subtree, and
     * returns the first match in child order; view itself is never matched, and a view that is not
     * a ViewGroup gives null.
     */
    public static <T extends View> T findViewByIdRecursive(View view, int id) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        int count = ((ViewGroup) view).getChildCount();
        for (int i = 0; i < count; i++) {
            T findViewById = (T) ((ViewGroup) view).getChildAt(i).findViewById(id);
            if (findViewById != null) {
                return findViewById;
            }
        }
        return null;
    }

    /**
     * Returns a ViewModelLazy over store with the given factory and extras producers; no ViewModel
     * is created until the Lazy's value is first read.
     */
    public static final Lazy createViewModelProvider(Fragment fragment, KClass store, Function0 factory, Function0 extrasProducer) {
        return new ViewModelLazy<>(store, factory, extrasProducer);
    }

    /**
     * Converts milliseconds to nanoseconds, saturating at Long.MAX_VALUE: values from
     * 9223372036854, which is Long.MAX_VALUE / 1000000 rounded down, upward map to the maximum,
     * since one more millisecond would overflow the product. Zero and negative inputs give 0.
     */
    public static final long millisToNanos(long timeMillis) {
        if (timeMillis > 0) {
            return timeMillis >= 9223372036854L ? Long.MAX_VALUE : timeMillis * 1000000;
        }
        return 0L;
    }

    /**
     * Counts down by 1 from the receiver to to, inclusive, so createProgression(5, 2) yields 5, 4,
     * 3, 2, and it yields nothing when to is above the receiver.
     */
    public static final IntProgression createProgression(int $this$downTo, int to) {
        return new IntProgression($this$downTo, to, -1);
    }

    /**
     * Base64 with flag 2 (NO_WRAP): no line breaks, with padding kept.
     */
    public static final String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, 2);
    }

    /**
     * 生成指定长度的随机数字字符串
     *
     * @param length 要生成的数字长度
     * @return 生成的随机数字字符串
     */
    public static final String generateRandomDigits(int length) {
        // Fewer than four digits can never pass the checks below, so they are refused instead of
        // looping forever.
        if (length < 4) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        // The generator is seeded with 32 bytes from generateSeed of a second SecureRandom.
        SecureRandom random = new SecureRandom(new SecureRandom().generateSeed(32));
        byte[] bArr = new byte[length];
        // Loops until a candidate passes every check, drawing length fresh bytes on each pass.
        while (true) {
            random.nextBytes(bArr);
            String digits = StringTable.get(148);
            for (byte b : bArr) {
                // Each byte is sign-extended to an int and reduced modulo 10 as unsigned, so byte
                // 7 gives 7, while byte -1 is taken as 4294967295 and gives 5.
                digits = SecureStorage.concat(digits, String.valueOf(Integer.remainderUnsigned(b, 10) & 4294967295L));
            }
            if (digits != null && digits.length() >= 4) {
                boolean hasSpecialChar = false;
                for (int i = 0; i < digits.length(); i++) {
                    // Any character that is not a letter or digit restarts the loop.
                    if (!Character.isLetterOrDigit(digits.charAt(i))) {
                        hasSpecialChar = true;
                        break;
                    }
                }
                if (hasSpecialChar) {
                    continue;
                }
                // 仅首位或末位之一非零、其余全为零时重新生成
                if ((digits.charAt(0) == '0') != (digits.charAt(digits.length() - 1) == '0')) {
                    int zeroCount = 0;
                    for (int i = 0; i < digits.length(); i++) {
                        if (digits.charAt(i) == '0') {
                            zeroCount++;
                        }
                    }
                    // For "0005" or "5000", three of the four characters are zero, so the
                    // candidate is redrawn; "0505" has only two zeros and passes this check.
                    if (zeroCount == digits.length() - 1) {
                        continue;
                    }
                }
                // 相邻数字差值全部相同（等差序列）时重新生成
                int[] steps = new int[digits.length() - 1];
                for (int i = 0; i < steps.length; i++) {
                    steps[i] = digits.charAt(i) - digits.charAt(i + 1);
                }
                for (int i = 0; i < steps.length - 1; i++) {
                    // The first pair of differing steps returns the candidate: "1357" has steps
                    // -2, -2, -2 and is redrawn, while "1358" ends with -3 and is returned.
                    if (steps[i] != steps[i + 1]) {
                        return digits;
                    }
                }
            }
        }
    }

    /**
     * 将十六进制字符串转换为字节数组
     *
     * @param hex 十六进制字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hex) {
        // Null gives null. No character is checked: anything at or above 'a' is read as a
        // lowercase letter, anything below 'A' as a digit and the rest as an uppercase letter, so
        // "7F" and "7f" both give 0x7F. A trailing odd character is dropped, so "ABC" gives one
        // byte.
        if (hex == null) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        int length = hex.length() / 2;
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            byte hi = (byte) (hex.charAt(pos) >= 'a' ? (char) ((hex.charAt(pos) - 'a') + 10) : hex.charAt(pos) < 'A' ? (char) (hex.charAt(pos) - '0') : (char) ((hex.charAt(pos) - 'A') + 10));
            byte lo = (byte) (hex.charAt(pos + 1) >= 'a' ? (char) ((hex.charAt(pos + 1) - 'a') + 10) : hex.charAt(pos + 1) < 'A' ? (char) (hex.charAt(pos + 1) - '0') : (char) ((hex.charAt(pos + 1) - 'A') + 10));
            // The high nibble shifted by 4 fills the upper half and the masked low nibble is
            // added, so hi 7 and lo 15 give 112 + 15 = 127.
            result[i] = (byte) ((hi << 4) + (((byte) lo) & 255));
        }
        return result;
    }

    /**
     * Reads twelve lookup tables from storageKeys under the class lock, then runs
     * CryptoHelper.encryptCtr over them with param1 and param2 outside the lock. Status codes map
     * to WBCSDKException codes, for example -4206 to -5557 and -4231 to -5553, with any unlisted
     * status giving -5550; a failure while reading the tables also gives -5553.
     */
    public static byte[] processWbc(SecureStorage storageKeys, byte[] param1, byte[] param2) {
        try {
            try {
                BitMatrix tableO;
                byte[][][][] tableQ;
                byte[][][][] tableR;
                byte[][][][][] tableW;
                byte[][][][][] tableV;
                byte[][][][][][] tableZ;
                byte[][][][][] tableU;
                byte[][][][][][] tableY;
                byte[][][][] tableT;
                byte[][][][][] tableX;
                BitMatrix tableN;
                byte[][][][] tableS;
                // Holding SecurityUtils.class while the tables are read keeps the reads of
                // concurrent callers from interleaving; the CTR call itself runs without the lock.
                synchronized (SecurityUtils.class) {
                    try {
                        SecureStorage localSecureStorage = (SecureStorage) storageKeys;
                        tableO = localSecureStorage.getTableO();
                        tableQ = localSecureStorage.getTableQ();
                        tableR = localSecureStorage.getTableR();
                        tableW = localSecureStorage.getTableW();
                        tableV = localSecureStorage.getTableV();
                        tableZ = localSecureStorage.getTableZ();
                        tableU = localSecureStorage.getTableU();
                        tableY = localSecureStorage.getTableY();
                        tableT = localSecureStorage.getTableT();
                        tableX = localSecureStorage.getTableX();
                        tableN = localSecureStorage.getTableN();
                        tableS = localSecureStorage.getTableS();
                    } catch (Exception e) {
                        // Any read failure becomes -5553.
                        throw new WBCSDKException(-5553);
                    }
                }
                CryptoResult cryptoResult = CryptoHelper.encryptCtr(tableO, tableQ, tableR, tableW, tableV, tableZ, tableU, tableY, tableT, tableX, tableN, tableS, param1, param2);
                int i = cryptoResult.status;
                if (i == 0) {
                    return cryptoResult.output;
                } else if (i == -4201) {
                    throw new WBCSDKException(-5551);
                } else if (i == -4202) {
                    throw new WBCSDKException(-5552);
                } else if (i == -4207) {
                    throw new WBCSDKException(-5555);
                } else if (i == -4232) {
                    throw new WBCSDKException(-5554);
                } else if (i == -4206) {
                    throw new WBCSDKException(-5557);
                } else if (i == -4205) {
                    throw new WBCSDKException(-5556);
                } else if (i == -4231) {
                    throw new WBCSDKException(-5553);
                } else {
                    throw new WBCSDKException(-5550);
                }
            } catch (WBCSDKException e) {
                // A WBCSDKException passes through unchanged, so its specific code is not replaced
                // by -5550.
                throw e;
            } catch (Exception e2) {
                throw new WBCSDKException(-5550);
            }
        } catch (Throwable thrown) {
            // rethrow throws the caught Throwable as it is, which lets a checked WBCSDKException
            // leave a method that declares no exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * 检查字符串是否为字母数字
     *
     * @param str 要检查的字符串
     * @return 是否为字母数字
     */
    public static boolean isAlphanumeric(String str) {
        // Null and empty strings count as alphanumeric. Only ASCII letters and digits pass, so
        // "ab12" is true, while "é" and "a-b" are false.
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            if (!((c >= 'a' && c <= 'z') ||
                    (c >= 'A' && c <= 'Z') ||
                    (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    public void onUpdate(Object loadInfo, Object result) {
        // 无需处理
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
