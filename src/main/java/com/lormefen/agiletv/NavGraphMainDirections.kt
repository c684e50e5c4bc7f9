/*
 * Builds the navigation requests for the main graph. Each companion factory wraps its arguments in
 * a private NavDirections class that pairs a fixed R.id action id with an argument Bundle built
 * from the stored values whenever it is read. A navigation controller reads actionId and arguments
 * from the returned object. Every argument getter writes one key per field, choosing putParcelable
 * or putSerializable by checking the declared class at runtime. Four classes throw for a type that
 * is neither, while the other three leave that key out. equals, hashCode and toString cover every
 * stored field, so two requests of the same class with equal values compare equal.
 */
package com.lormefen.agiletv

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.presentation.ui.detail.view.DetailRowContentParams
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import com.lormefen.agiletv.presentation.ui.player.view.PlayerContentParams
import java.io.Serializable

/**
 * The private constructor means no instance of this class exists; callers only use the companion
 * factories.
 */
class NavGraphMainDirections private constructor() {
  companion object {
    /**
     * Every parameter has a default, so a caller can pass only what it needs. For example,
     * actionGlobalDetailDest("42") yields contentType UNKNOWN, recordingStatus UNKNOWN and all
     * three flags false.
     */
    fun actionGlobalDetailDest(
      contentId: String? = null,
      contentType: ContentType = ContentType.UNKNOWN,
      assetType: String? = null,
      recordingStatus: AgileRecordingStatus = AgileRecordingStatus.UNKNOWN,
      fromPlayer: Boolean = false,
      overlapMode: Boolean = false,
      isFutureContent: Boolean = false,
    ): NavDirections = ActionGlobalDetailDest(contentId, contentType, assetType, recordingStatus,
        fromPlayer, overlapMode, isFutureContent)

    /**
     * With no arguments this yields navType HOME with null navigation and liveSeriesPid.
     */
    fun bottomMenuHomeInput(
      navType: NavigationType = NavigationType.HOME,
      navigation: PvrBO? = null,
      liveSeriesPid: String? = null,
    ): NavDirections = BottomMenuHomeInput(navType, navigation, liveSeriesPid)

    /**
     * Takes the same three values as bottomMenuHomeInput but has no defaults and targets a
     * different action id. Its result never equals a BottomMenuHomeInput because equals compares
     * classes.
     */
    fun actionGlobalAnimatedNavigationDest(
      navType: NavigationType,
      navigation: PvrBO?,
      liveSeriesPid: String?,
    ): NavDirections = ActionGlobalAnimatedNavigationDest(navType, navigation, liveSeriesPid)

    /**
     * Both values are required. A detailContentRowParams that is neither Parcelable nor
     * Serializable fails only when the arguments are read, not here.
     */
    fun actionGlobalDetailRowDest(position: Int,
      detailContentRowParams: DetailRowContentParams): NavDirections =
        ActionGlobalDetailRowDest(position, detailContentRowParams)

    /**
     * The mosaic parameters travel as one object under the key "params".
     */
    fun actionGlobalMosaicDest(params: MosaicParams): NavDirections =
        ActionGlobalMosaicDest(params)

    /**
     * dialogConfig may be null; the bundle then still holds the key with a null value.
     */
    fun actionGlobalBottomSheetDialog(
      fromCastButton: Boolean,
      fullScreenMode: Boolean,
      dialogConfig: DialogConfig?,
    ): NavDirections = ActionGlobalBottomSheetDialog(fromCastButton, fullScreenMode, dialogConfig)

    /**
     * playerContentRowParams is nullable and is stored under the key "playerContentRowParams".
     */
    fun bottomMenuLiveInput(playerContentRowParams: PlayerContentParams?): NavDirections =
        BottomMenuLiveInput(playerContentRowParams)
  }

  /**
   * Carries the arguments for the detail destination. Nullable strings are stored as given, and
   * the two enum-typed values are written only if their class is Parcelable or Serializable.
   */
  private class ActionGlobalDetailDest(
    private val contentId: String?,
    private val contentType: ContentType,
    private val assetType: String?,
    private val recordingStatus: AgileRecordingStatus,
    private val fromPlayer: Boolean,
    private val overlapMode: Boolean,
    private val isFutureContent: Boolean,
  ) : NavDirections {
    /**
     * Recomputed on each read but always the same resource id, which is the one the navigation
     * graph must define for this action.
     */
    override val actionId: Int get() = R.id.action_global_detail_dest

    /**
     * @return A [Bundle] that can be used as arguments for the associated destination/action
     */
    override val arguments: Bundle get() {
      // A fresh Bundle is built on every read, so changing a returned bundle does not alter this
      // action or later reads.
      val result = Bundle()
      // putString accepts null, so a null contentId still produces a "contentId" key with a null
      // value.
      result.putString("contentId", this.contentId)
      // The check runs on the declared class, not on the runtime value, and Parcelable wins when
      // both apply. If neither matches, no "contentType" key is written at all.
      if (Parcelable::class.java.isAssignableFrom(ContentType::class.java)) {
        result.putParcelable("contentType", this.contentType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ContentType::class.java)) {
        result.putSerializable("contentType", this.contentType as Serializable)
      }
      result.putString("assetType", this.assetType)
      if (Parcelable::class.java.isAssignableFrom(AgileRecordingStatus::class.java)) {
        result.putParcelable("recordingStatus", this.recordingStatus as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(AgileRecordingStatus::class.java)) {
        result.putSerializable("recordingStatus", this.recordingStatus as Serializable)
      }
      result.putBoolean("fromPlayer", this.fromPlayer)
      result.putBoolean("overlapMode", this.overlapMode)
      result.putBoolean("isFutureContent", this.isFutureContent)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Comparing classes rather than using an is-check keeps two different action classes with
      // matching fields from being equal.
      if (other == null || this::class != other::class) return false

      other as ActionGlobalDetailDest

      if (contentId != other.contentId) return false
      if (contentType != other.contentType) return false
      if (assetType != other.assetType) return false
      if (recordingStatus != other.recordingStatus) return false
      if (fromPlayer != other.fromPlayer) return false
      if (overlapMode != other.overlapMode) return false
      if (isFutureContent != other.isFutureContent) return false

      return true
    }

    /**
     * Folds each field with the factor 31 in declaration order, mapping a null to 0 and each
     * Boolean to 1 or 0. Int overflow wraps silently, which is harmless for a hash.
     */
    override fun hashCode(): Int {
      var result = contentId?.hashCode() ?: 0
      result = 31 * result + contentType.hashCode()
      result = 31 * result + (assetType?.hashCode() ?: 0)
      result = 31 * result + recordingStatus.hashCode()
      result = 31 * result + (if (fromPlayer) 1 else 0)
      result = 31 * result + (if (overlapMode) 1 else 0)
      result = 31 * result + (if (isFutureContent) 1 else 0)
      return result
    }

    override fun toString(): String {
      return "ActionGlobalDetailDest(contentId=$contentId, contentType=$contentType, assetType=$assetType, recordingStatus=$recordingStatus, fromPlayer=$fromPlayer, overlapMode=$overlapMode, isFutureContent=$isFutureContent)"
    }
  }

  /**
   * Holds the arguments for the home bottom-menu action: a navigation type, an optional PvrBO and
   * an optional series id.
   */
  private class BottomMenuHomeInput(
    private val navType: NavigationType,
    private val navigation: PvrBO?,
    private val liveSeriesPid: String?,
  ) : NavDirections {
    override val actionId: Int get() = R.id.bottom_menu_home_input

    /**
     * @return A [Bundle] that can be used as arguments for the associated destination/action
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(NavigationType::class.java)) {
        result.putParcelable("navType", this.navType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NavigationType::class.java)) {
        result.putSerializable("navType", this.navType as Serializable)
      }
      // The nullable cast lets a null navigation pass, storing the key with a null value. If PvrBO
      // is neither Parcelable nor Serializable, the key is left out.
      if (Parcelable::class.java.isAssignableFrom(PvrBO::class.java)) {
        result.putParcelable("navigation", this.navigation as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PvrBO::class.java)) {
        result.putSerializable("navigation", this.navigation as Serializable?)
      }
      result.putString("liveSeriesPid", this.liveSeriesPid)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as BottomMenuHomeInput

      if (navType != other.navType) return false
      if (navigation != other.navigation) return false
      if (liveSeriesPid != other.liveSeriesPid) return false

      return true
    }

    override fun hashCode(): Int {
      // Starts from navType's hash, then folds in navigation and liveSeriesPid, using 0 for each
      // null.
      var result = navType.hashCode()
      result = 31 * result + (navigation?.hashCode() ?: 0)
      result = 31 * result + (liveSeriesPid?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "BottomMenuHomeInput(navType=$navType, navigation=$navigation, liveSeriesPid=$liveSeriesPid)"
    }
  }

  /**
   * Same fields and bundle keys as BottomMenuHomeInput but bound to the animated navigation action
   * id.
   */
  private class ActionGlobalAnimatedNavigationDest(
    private val navType: NavigationType,
    private val navigation: PvrBO?,
    private val liveSeriesPid: String?,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_global_animated_navigation_dest

    /**
     * @return A [Bundle] that can be used as arguments for the associated destination/action
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(NavigationType::class.java)) {
        result.putParcelable("navType", this.navType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NavigationType::class.java)) {
        result.putSerializable("navType", this.navType as Serializable)
      }
      // Same type check as the home input; a null navigation still writes the key and an
      // unsupported PvrBO type writes nothing.
      if (Parcelable::class.java.isAssignableFrom(PvrBO::class.java)) {
        result.putParcelable("navigation", this.navigation as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PvrBO::class.java)) {
        result.putSerializable("navigation", this.navigation as Serializable?)
      }
      result.putString("liveSeriesPid", this.liveSeriesPid)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionGlobalAnimatedNavigationDest

      if (navType != other.navType) return false
      if (navigation != other.navigation) return false
      if (liveSeriesPid != other.liveSeriesPid) return false

      return true
    }

    override fun hashCode(): Int {
      var result = navType.hashCode()
      result = 31 * result + (navigation?.hashCode() ?: 0)
      result = 31 * result + (liveSeriesPid?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionGlobalAnimatedNavigationDest(navType=$navType, navigation=$navigation, liveSeriesPid=$liveSeriesPid)"
    }
  }

  /**
   * Opens one row of the detail screen at the given position with its row parameters.
   */
  private class ActionGlobalDetailRowDest(
    private val position: Int,
    private val detailContentRowParams: DetailRowContentParams,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_global_detail_row_dest

    /**
     * @return A [Bundle] that can be used as arguments for the associated destination/action
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      // position is written as a plain Int with no range check, so negative values pass through
      // unchanged.
      result.putInt("position", this.position)
      if (Parcelable::class.java.isAssignableFrom(DetailRowContentParams::class.java)) {
        result.putParcelable("detailContentRowParams",
            this.detailContentRowParams as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DetailRowContentParams::class.java)) {
        result.putSerializable("detailContentRowParams",
            this.detailContentRowParams as Serializable)
      } else {
        // Unlike the enum fields of the detail action, an unsupported type here throws. The
        // exception is raised when arguments is read, typically during navigation.
        throw UnsupportedOperationException(DetailRowContentParams::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionGlobalDetailRowDest

      if (position != other.position) return false
      if (detailContentRowParams != other.detailContentRowParams) return false

      return true
    }

    override fun hashCode(): Int {
      // Begins with position itself. For example, position 2 gives 31 * 2 + h = 62 + h, where h is
      // detailContentRowParams.hashCode().
      var result = position
      result = 31 * result + detailContentRowParams.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionGlobalDetailRowDest(position=$position, detailContentRowParams=$detailContentRowParams)"
    }
  }

  /**
   * Wraps a single non-null MosaicParams for the mosaic destination.
   */
  private class ActionGlobalMosaicDest(
    private val params: MosaicParams,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_global_mosaic_dest

    /**
     * @return A [Bundle] that can be used as arguments for the associated destination/action
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      // The cast is non-null because params cannot be null. A type that is neither Parcelable nor
      // Serializable reaches the throw below.
      if (Parcelable::class.java.isAssignableFrom(MosaicParams::class.java)) {
        result.putParcelable("params", this.params as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MosaicParams::class.java)) {
        result.putSerializable("params", this.params as Serializable)
      } else {
        throw UnsupportedOperationException(MosaicParams::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionGlobalMosaicDest

      if (params != other.params) return false

      return true
    }

    override fun hashCode(): Int {
      // With one field, the hash is simply the params hash.
      var result = params.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionGlobalMosaicDest(params=$params)"
    }
  }

  /**
   * Opens the bottom sheet dialog with two flags and an optional DialogConfig.
   */
  private class ActionGlobalBottomSheetDialog(
    private val fromCastButton: Boolean,
    private val fullScreenMode: Boolean,
    private val dialogConfig: DialogConfig?,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_global_bottom_sheet_dialog

    /**
     * @return A [Bundle] that can be used as arguments for the associated destination/action
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("fromCastButton", this.fromCastButton)
      result.putBoolean("fullScreenMode", this.fullScreenMode)
      // If DialogConfig has neither supported type, this throws even when dialogConfig is null,
      // because the check looks at the class and not at the value.
      if (Parcelable::class.java.isAssignableFrom(DialogConfig::class.java)) {
        result.putParcelable("dialogConfig", this.dialogConfig as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(DialogConfig::class.java)) {
        result.putSerializable("dialogConfig", this.dialogConfig as Serializable?)
      } else {
        throw UnsupportedOperationException(DialogConfig::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionGlobalBottomSheetDialog

      if (fromCastButton != other.fromCastButton) return false
      if (fullScreenMode != other.fullScreenMode) return false
      if (dialogConfig != other.dialogConfig) return false

      return true
    }

    override fun hashCode(): Int {
      // Worked example: fromCastButton true, fullScreenMode false and dialogConfig null give 1,
      // then 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961.
      var result = if (fromCastButton) 1 else 0
      result = 31 * result + (if (fullScreenMode) 1 else 0)
      result = 31 * result + (dialogConfig?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionGlobalBottomSheetDialog(fromCastButton=$fromCastButton, fullScreenMode=$fullScreenMode, dialogConfig=$dialogConfig)"
    }
  }

  /**
   * Carries optional player parameters for the live bottom-menu action.
   */
  private class BottomMenuLiveInput(
    private val playerContentRowParams: PlayerContentParams?,
  ) : NavDirections {
    override val actionId: Int get() = R.id.bottom_menu_live_input

    /**
     * @return A [Bundle] that can be used as arguments for the associated destination/action
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      // A null playerContentRowParams is stored as a null value under its key. An unsupported
      // class throws regardless of the value.
      if (Parcelable::class.java.isAssignableFrom(PlayerContentParams::class.java)) {
        result.putParcelable("playerContentRowParams", this.playerContentRowParams as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PlayerContentParams::class.java)) {
        result.putSerializable("playerContentRowParams",
            this.playerContentRowParams as Serializable?)
      } else {
        throw UnsupportedOperationException(PlayerContentParams::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as BottomMenuLiveInput

      if (playerContentRowParams != other.playerContentRowParams) return false

      return true
    }

    override fun hashCode(): Int {
      // A null value hashes to 0, so every instance built with null shares that hash and compares
      // equal.
      var result = playerContentRowParams?.hashCode() ?: 0
      return result
    }

    override fun toString(): String {
      return "BottomMenuLiveInput(playerContentRowParams=$playerContentRowParams)"
    }
  }
}
