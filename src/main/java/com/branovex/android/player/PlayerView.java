/*
 * A FrameLayout that shows video: an inner container sized by measureSize to keep the video's
 * aspect ratio, a SurfaceView or TextureView chosen by surfaceType, and plugin component views
 * attached in order of elevation. Surface events from either view type update the shared surface
 * field and pass it to the PlayerController, and a controller set later still gets any surface
 * that already exists. Video-size events from the controller go to setAspectRatio, which asks for
 * a new layout. From the time a surface appears until a nonzero ratio is known, the container
 * stays invisible. prepareSurface creates the surface, and removeSurface detaches its callbacks
 * and removes it.
 */
package com.branovex.android.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;
import com.branovex.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PlayerView extends FrameLayout implements IPlayerView {

    protected PlayerController playerController;
    protected Surface surface;
    protected FrameLayout videoContainer;
    protected View surfaceView;
    private boolean disableAnalytics;

    private PlayerViewLifecycleDelegate lifecycleDelegate;

    /**
     * The holder owns this Surface, so destruction only withdraws it from the field and the
     * controller without releasing it.
     */
    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surface = holder.getSurface();
            PlayerView.this.onSurfaceAvailable();
            if(playerController != null) {
                playerController.setSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }


        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (playerController != null) {
                playerController.setSurface(null);
            }
            surface = null;
        }
    };

    /**
     * Zero means no video size is known yet: measureSize then fills the container and
     * onSurfaceAvailable hides it.
     */
    private float videoAspectRatio;
    /**
     * In measureSize, 0 shrinks one side to fit the ratio, 1 scales up until the container is
     * filled, and 2 ignores the ratio.
     */
    private int scalingMode = 0;
    /**
     * 0 creates a SurfaceView and 1 a TextureView; setSurfaceType rejects any other value.
     */
    private int surfaceType = 0;
    private boolean surfaceHidden;

    /**
     * Filled by init and passed, by view id, to each newly set controller.
     */
    private List<View> componentViews;
    /**
     * This class creates the Surface from the SurfaceTexture, so it releases it here as well;
     * returning true lets the TextureView release the SurfaceTexture.
     */
    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            PlayerView.this.onSurfaceAvailable();
            if (playerController != null) {
                playerController.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (playerController != null) {
                playerController.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    private PlayerViewPluginProxy playerViewPluginProxy;

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Reads surfaceType from XML, default 0, so createSurface knows which view to build.
        parseAttributeSet(context, attrs);

        // Measures normally, then measures again with exact specs if measureSize changes the size;
        // for example, a 1920x1080 container with ratio 4/3 in mode 0 is measured again at
        // 1440x1080.
        videoContainer = new FrameLayout(context, null, 0) {

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                Pair<Integer, Integer> size = measureSize(w, h);
                if(w != size.first || h != size.second) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(size.first, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size.second, MeasureSpec.EXACTLY));
                }
                // Shows again the container that onSurfaceAvailable hid, once a real ratio has
                // arrived.
                if(videoAspectRatio != 0 && videoContainer.getVisibility() == INVISIBLE) {
                    videoContainer.setVisibility(VISIBLE);
                }
            }
        };

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(videoContainer, 0, params);
        // In the layout editor, plugins and component views are skipped.
        if(!isInEditMode()) {
            init();
        }
    }


    /**
     * A 1920x1080 video with pixel ratio 1 gives about 1.778; a height of zero gives 1 so there is
     * no division by zero.
     */
    private final AbstractPlayerListener videoSizeChangeListener = new AbstractPlayerListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
            // Apply the aspect ratio to the video.
            setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
        }
    };


    private void parseAttributeSet(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0);
        //parse the XML attributes
        try {
            this.surfaceType = styledAttributes.getInt(R.styleable.PlayerView_surface, 0);
        } finally {
            styledAttributes.recycle();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While an ad plays, this view takes focus if no child holds it, before the key event is
        // sent on.
        if(playerController != null && playerController.getAdInterface().isPlaying()){
            if(getFocusedChild() == null){
                requestFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void init() {
        createPlayerViewPluginProxy();
        componentViews = new LinkedList<>();
        List<PlayerViewPlugin.PlayerViewComponent> components = new ArrayList<>(playerViewPluginProxy.getPlugins().values());
        // Sort by elevation
        Collections.sort(components, new Comparator<PlayerViewPlugin.PlayerViewComponent>() {
            @Override
            public int compare(PlayerViewPlugin.PlayerViewComponent o1, PlayerViewPlugin.PlayerViewComponent o2) {
                // Ascending elevation, so lower components are attached, and their views
                // collected, first.
                return o1.getViewElevation() - o2.getViewElevation();
            }
        });

        for (PlayerViewPlugin.PlayerViewComponent component : components) {
            componentViews.addAll(component.attachToPlayerView(this));
        }
    }

    void createPlayerViewPluginProxy() {
        // Created only once, even if init and a caller both ask for it.
        if (playerViewPluginProxy == null) {
            playerViewPluginProxy = PlayerViewPluginProxy.create();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a delegate already made through getLifecycleDelegate is destroyed.
        if (lifecycleDelegate != null) {
            lifecycleDelegate.destroy();
        }
    }

    public PlayerViewLifecycleDelegate getLifecycleDelegate() {
        if (lifecycleDelegate == null) {
            lifecycleDelegate = new PlayerViewLifecycleDelegate(this);
        }
        return lifecycleDelegate;
    }


    @Override
    public void prepareSurface() {
        createSurface();
    }


    protected void createSurface() {
        // Returns at once if a surface view exists, so repeated prepareSurface calls keep the
        // current one.
        if (surfaceView != null) return;
        if (this.surfaceType == 1) {
            createTextureView();
        } else {
            createSurfaceView();
        }
    }

    private void onSurfaceAvailable() {
        // If we set the scaling to fit_width, fit_height or zoom we have to wait with the display
        // of the video until it has been fully initialized or it will not fill the screen.
        // As soon as the size has been set it is visible again!
        if(videoAspectRatio == 0) {
            videoContainer.setVisibility(INVISIBLE);
        }
    }

    private void createTextureView() {
        TextureView textureView = new TextureView(getContext(), null);
        textureView.setSurfaceTextureListener(textureListener);
        // Made visible here; onSurfaceAvailable may hide it again until the aspect ratio is known.
        videoContainer.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        videoContainer.addView(textureView, 0, params);
        surfaceView = textureView;
    }

    private void createSurfaceView() {
        SurfaceView surfaceView = new SurfaceView(getContext());
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(surfaceHolderCallback);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        videoContainer.addView(surfaceView, 0, params);
        if(!isInEditMode()) {
            // The surface is marked secure unless the SDK flag turns that off; this is skipped in
            // the layout editor.
            surfaceView.setSecure(!PlayerSDK.SECURE_SURFACE_VIEW_DISABLED);
        }
        this.surfaceView = surfaceView;
        this.surface = holder.getSurface();
    }

    @Override
    public void removeSurface() {
        if (this.surfaceView == null) return;
        // The controller drops the surface first. Only a TextureView's surface is released here;
        // a SurfaceView's belongs to its holder.
        if (this.surface != null) {
            if(this.playerController != null) {
                this.playerController.setSurface(null);
            }
            if (this.surfaceView instanceof TextureView) {
                this.surface.release();
            }
            this.surface = null;
        }
        // Detaching the callback or listener stops later events from the removed view from
        // touching the surface field or the controller.
        if(this.surfaceView instanceof SurfaceView) {
            ((SurfaceView) this.surfaceView).getHolder().removeCallback(surfaceHolderCallback);
        } else if (this.surfaceView instanceof TextureView) {
            ((TextureView) this.surfaceView).setSurfaceTextureListener(null);
        }
        this.videoContainer.removeView(this.surfaceView);
        this.surfaceView = null;
    }

    /**
     * Example: a 1000x1000 spec with ratio 2.0 gives a deformation of 1.0, so height becomes 500
     * and fixPercentage 1; mode 0 returns 1000x500 and mode 1 returns 2000x1000. A deformation
     * within 1% keeps the spec, and a hidden surface returns 0x0.
     */
    public Pair<Integer, Integer> measureSize(int widthSpec, int heightSpec) {
        if (surfaceHidden) return new Pair<>(0, 0);
        if (videoAspectRatio == 0 || scalingMode == 2) {
            return new Pair<>(widthSpec, heightSpec);
        }
        float viewAspectRatio = widthSpec/(float)heightSpec;

        // Compute distortion if we were to stretch (fillScreen is 0) or crop (full screen is 1)
        final float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= 0.01F) {
            return new Pair<>(widthSpec, heightSpec);
        }

        int width = widthSpec, height = heightSpec;
        float fixPercentage;
        // videoAspectRatio > width / height
        if (aspectDeformation > 0) {
            height = (int) (widthSpec / videoAspectRatio);
            // Percentage needed to fill the view height
            fixPercentage = (heightSpec / (float) height) - 1;
        } else {
            width = (int) (heightSpec * videoAspectRatio);
            // Percentage needed to fill the view width
            fixPercentage = (widthSpec / (float) width) - 1;
        }

        if (scalingMode == 1) {
            // Scale both dimensions up so the view is filled
            width = (int) (width + width * fixPercentage);
            height = (int) (height + height * fixPercentage);
        }

        return new Pair<>(width, height);
    }

    public int getScalingMode() {
        return scalingMode;
    }

    public void setScalingMode(int scalingMode) {
        // A new layout is requested only on a real change; the request on the surface view reaches
        // the container, which measures again through measureSize.
        if (this.scalingMode != scalingMode) {
            this.scalingMode = scalingMode;
            if (surfaceView != null) {
                surfaceView.requestLayout();
            }
        }
    }

    private void setAspectRatio(float aspectRatio) {
        // Asks for a new layout only when the ratio changes, so the same video size reported twice
        // causes no extra layout pass.
        if (this.videoAspectRatio != aspectRatio) {
            this.videoAspectRatio = aspectRatio;
            if (surfaceView != null) {
                surfaceView.requestLayout();
            }
        }
    }

    public ViewGroup getVideoView() {
        return videoContainer;
    }

    @Override
    public PlayerController getPlayerController() {
        // Creates and attaches a controller the first time one is needed; tryPlayerController
        // returns null instead.
        if (playerController == null) {
            setPlayerController(new PlayerController(getContext()));
        }
        return playerController;
    }

    @Override
    public PlayerController tryPlayerController() {
        return playerController;
    }

    @Override
    public ViewGroup getRootView() {
        return this;
    }

    @Override
    public void setPlayerController(PlayerController playerController) {
        // The old controller is fully detached (listener, view link, surface, component views)
        // only when a different controller replaces it.
        if (this.playerController != null && playerController != this.playerController) {
            this.playerController.removePlayerListener(videoSizeChangeListener);
            this.playerController.setPlayerView(null);
            this.playerController.setSurface(null);
            this.playerController.unsetComponentViews();
        }
        this.playerController = playerController;
        if (playerController != null) {
            this.playerController.setPlayerView(this);
            this.playerController.addPlayerListener(videoSizeChangeListener);
            this.playerController.setDisableAnalytics(disableAnalytics);
            for (View componentView : componentViews) {
                this.playerController.setComponentView(componentView.getId(), componentView);
            }
            // A surface that already exists is handed over at once, because no surface callback
            // will fire for it again.
            if (surface != null) {
                playerController.setSurface(surface);
            }
        }
    }

    /**
     * Allows you to pick the type of the Surface that is used by this PlayerView.
     * This method has to be called before the PlayerView is initialized!
     *
     * @param surfaceType The type of the surface.
     */
    public void setSurfaceType(int surfaceType) {
        // Only 0, for SurfaceView, or 1, for TextureView, is accepted, and only surfaces created
        // later use it.
        if (surfaceType != 0 && surfaceType != 1) {
            throw new IllegalArgumentException(surfaceType + " is not a valid surface type!");
        }
        this.surfaceType = surfaceType;
    }

    /**
     * Let's you hide the surface of the video that will be used by this PlayerView.
     *
     * @param visible true if you want to make it visible otherwise false.
     */
    public void setSurfaceVisibility(boolean visible) {
        // While hidden, measureSize returns 0x0, so the container collapses until it is shown
        // again.
        surfaceHidden = !visible;
        if(surfaceView != null) {
            surfaceView.requestLayout();
        }
    }
}
