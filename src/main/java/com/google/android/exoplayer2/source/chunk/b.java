package com.google.android.exoplayer2.source.chunk;

import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.DebugViewProvider;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.internal.f_2;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.renririo.pyramid.solitaire.GS60_Android_Main;
import com.renririo.pyramid.solitaire.GS60_Android_SupplierVoid;
import com.renririo.pyramid.solitaire.GameOverlayScreen;
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache;
import com.smaato.sdk.core.errorreport.Report;
import com.smaato.sdk.core.remoteconfig.publisher.Param;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.core.util.fi.Predicate;

import splash.SplashHolder;

import io.bidmachine.media3.common.FlagSet;
import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.common.util.TimestampAdjuster;
import io.bidmachine.media3.exoplayer.ExoPlaybackException;
import io.bidmachine.media3.exoplayer.Renderer;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.analytics.PlayerId;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.drm.DrmSessionManager;
import io.bidmachine.media3.exoplayer.drm.r_2;
import io.bidmachine.media3.exoplayer.hls.HlsExtractorFactory;
import io.bidmachine.media3.exoplayer.hls.HlsMediaChunkExtractor;
import io.bidmachine.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecInfo;
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil;
import io.bidmachine.media3.exoplayer.mediacodec.t;
import io.bidmachine.media3.exoplayer.offline.DownloadHelper;
import io.bidmachine.media3.exoplayer.source.MediaParserExtractorAdapter;
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor;
import io.bidmachine.media3.exoplayer.source.SampleQueue;
import io.bidmachine.media3.exoplayer.source.TrackGroupArray;
import io.bidmachine.media3.exoplayer.source.d1_2;
import io.bidmachine.media3.exoplayer.source.u0_2;
import io.bidmachine.media3.exoplayer.trackselection.TrackSelector;
import io.bidmachine.media3.exoplayer.trackselection.k_2;
import io.bidmachine.media3.exoplayer.x;
import io.bidmachine.media3.extractor.DefaultExtractorsFactory;
import io.bidmachine.media3.extractor.DefaultExtractorsFactory$ExtensionLoader$ConstructorSupplier;
import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorInput;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.g;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

//dispatcher class
public final class b implements ChunkExtractor.Factory,
                                        Bundleable.Creator,
                                        CacheKeyFactory,
                                        DebugViewProvider,
                                        ShapeAppearanceModel.CornerSizeUnaryOperator,
                                        f_2,
                                        TextInputLayout.LengthCounter,
                                        LibraryVersionComponent.VersionExtractor,
                                        ComponentRegistrarProcessor,
                                        Deferred.DeferredHandler,
                                        Continuation,
                                        GS60_Android_SupplierVoid,
                                        Function,
                                        Predicate,
                                        io.bidmachine.media3.common.Bundleable.Creator,
                                        io.bidmachine.media3.datasource.cache.CacheKeyFactory,
                                        ListenerSet.Event,
                                        ListenerSet.IterationFinishedEvent,
                                        Consumer,
                                        DrmSessionManager.DrmSessionReference,
                                        HlsExtractorFactory,
                                        t,
                                        TrackSelector.InvalidationListener,
                                        ProgressiveMediaExtractor.Factory,
                                        io.bidmachine.media3.exoplayer.source.chunk.ChunkExtractor.Factory,
                                        DefaultExtractorsFactory$ExtensionLoader$ConstructorSupplier,
                                        ExtractorsFactory {

    // Selector fixed at construction. Every method switches on it, so one value picks the
    // behaviour of all the interfaces at once. A value matters only in methods that list it;
    // everywhere else it falls to the default branch.
    public final int b;

    // Callers must pass the code meant for the interface they use this instance through. No range
    // check is made, so an unexpected value, even a negative one, silently runs each method's
    // default branch rather than failing.
    public b(final int type) {
        this.b = type;
    }

    // Single-branch switch: the selector is ignored and every code behaves the same. The same
    // holds for the other methods with only a default case.
    @Override
    public CornerSize apply(CornerSize cornerSize) {
        switch (b) {
            default:
                return MaskableFrameLayout.b(cornerSize);
        }
    }

    @Override
    public HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List list, TimestampAdjuster timestampAdjuster, Map map, ExtractorInput extractorInput, PlayerId playerId) {
        switch (b) {
            default:
                return MediaParserHlsMediaChunkExtractor.a(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
        }
    }

    // Passes this instance along with its selector code to g.a. The URI and response header map
    // are forwarded unchanged.
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        switch (b) {
            default:
                return g.a(this, uri, map);
        }
    }

    @Override
    public Extractor[] createExtractors() {
        switch (b) {
            default:
                return g.b();
        }
    }

    @Override
    public ChunkExtractor createProgressiveMediaExtractor(int chunkType, com.google.android.exoplayer2.Format format, boolean removePsTracksInPpsSpsSlices, List list, TrackOutput mediaChunkOutput, com.google.android.exoplayer2.analytics.PlayerId playerId) {
        switch (b) {
            default:
                return MediaParserChunkExtractor.a(chunkType, format, removePsTracksInPpsSpsSlices, list, mediaChunkOutput, playerId);
        }
    }

    @Override
    public io.bidmachine.media3.exoplayer.source.chunk.ChunkExtractor createProgressiveMediaExtractor(int chunkType, Format format, boolean removePsTracksInPpsSpsSlices, List list, io.bidmachine.media3.extractor.TrackOutput mediaChunkOutput, PlayerId playerId) {
        // Only code 23 picks the bundled extractor. Every other code, including 0, gets the
        // MediaParser-based one, so the two paths differ only by this value.
        switch (b) {
            case 23:
                return io.bidmachine.media3.exoplayer.source.chunk.BundledChunkExtractor.a(chunkType, format, removePsTracksInPpsSpsSlices, list, mediaChunkOutput, playerId);
            default:
                return io.bidmachine.media3.exoplayer.source.chunk.MediaParserChunkExtractor.a(chunkType, format, removePsTracksInPpsSpsSlices, list, mediaChunkOutput, playerId);
        }
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        switch (b) {
            default:
                return new MediaParserExtractorAdapter(playerId);
        }
    }

    // Codes 0, 7, 8 and anything above 9 all decode the bundle as a VideoSize. An unlisted code
    // therefore yields a VideoSize instead of an error.
    @Override
    public Bundleable fromBundle_2(Bundle bundle) {
        switch (b) {
            case 1:
                return Cue.a(bundle);
            case 2:
                return CueGroup.a(bundle);
            case 3:
                return DefaultTrackSelector.Parameters.a(bundle);
            case 4:
                return DefaultTrackSelector.SelectionOverride.a(bundle);
            case 5:
                return TrackSelectionOverride.a(bundle);
            case 6:
                return TrackSelectionParameters.fromBundle(bundle);
            case 9:
                return ColorInfo.a(bundle);
            default:
                return VideoSize.a(bundle);
        }
    }

    // Numbering is independent of fromBundle_2. Code 1 yields Tracks here but a Cue there. Codes
    // 6, 8 to 21, 23, 24 and 26 upward all decode a SelectionOverride.
    @Override
    public io.bidmachine.media3.common.Bundleable fromBundle(Bundle bundle) {
        switch (b) {
            case 0:
                return io.bidmachine.media3.common.TrackSelectionParameters.fromBundle(bundle);
            case 1:
                return Tracks.a(bundle);
            case 2:
                return Tracks.Group.a(bundle);
            case 3:
                return io.bidmachine.media3.common.VideoSize.a(bundle);
            case 4:
                return io.bidmachine.media3.common.text.Cue.a(bundle);
            case 5:
                return io.bidmachine.media3.common.text.CueGroup.a(bundle);
            case 7:
                return ExoPlaybackException.b(bundle);
            case 22:
                return TrackGroupArray.a(bundle);
            case 25:
                return io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.a(bundle);
            default:
                return io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector.SelectionOverride.a(bundle);
        }
    }

    // Code 27 returns one constructor and every other code the other one. No value returns null
    // from this switch.
    @Override
    public Constructor getConstructor() {
        switch (b) {
            case 27:
                return DefaultExtractorsFactory.a();
            default:
                return DefaultExtractorsFactory.b();
        }
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int layerViewWidth, int layerViewHeight) {
        switch (b) {
            default:
                return com.google.android.exoplayer2.util.c_2.a(layerViewWidth, layerViewHeight);
        }
    }

    // The argument must be a MediaCodecInfo for every code, or the cast throws. Code 16 uses one
    // scoring function and all others the second.
    @Override
    public int getScore(Object mediaCodecInfo) {
        switch (b) {
            case 16:
                return MediaCodecUtil.a((MediaCodecInfo) mediaCodecInfo);
            default:
                return MediaCodecUtil.b((MediaCodecInfo) mediaCodecInfo);
        }
    }

    // Codes form bands. 0 does nothing, 1 to 6 set M1 to state 0, and 7 to 12 refresh the overlay.
    // Every other code, for example 13 or -1, sets M1 to state 24.
    @Override
    public void get_2() {
        switch (b) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                GS60_Android_Main.applet.M1.setState(0);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // getClass() throws NullPointerException when gameOverlayScreen is null, so the
                // static refresh below runs only while an overlay exists. Dropping this call would
                // let refresh run without one.
                GS60_Android_Main.applet.gameOverlayScreen.getClass();
                GameOverlayScreen.refresh();
                break;
            default:
                GS60_Android_Main.applet.M1.setState(24);
                break;
        }
    }

    @Override
    public void handle(Provider provider) {
    }

    // Code 8 hands the listener to x.c. Every other code calls onRenderedFirstFrame directly.
    @Override
    public void invoke(Object listener) {
        switch (b) {
            case 8:
                x.c((Player.Listener) listener);
                break;
            default:
                ((Player.Listener) listener).onRenderedFirstFrame();
        }
    }

    @Override
    public void invoke(Object listener, FlagSet flags) {
        switch (b) {
            default:
                // The listener must be an AnalyticsListener. The flags are forwarded as received.
                DefaultAnalyticsCollector.W((AnalyticsListener) listener, flags);
        }
    }

    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        switch (b) {
            default:
                k_2.a(this, renderer);
        }
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        switch (b) {
            default:
                DownloadHelper.a();
        }
    }

    @Override
    public void release() {
        switch (b) {
            default:
                r_2.a();
        }
    }

    // The argument's runtime type must match the code. 21 expects a Map, 22 a Param, and 25 and
    // the default an AdMarkup. Any mismatch throws ClassCastException.
    @Override
    public boolean test(Object mediaCodecInfo) {
        switch (b) {
            case 21:
                return ExpirationBasedDnsResourceCache.c((Map) mediaCodecInfo);
            case 22:
                return Report.a((Param) mediaCodecInfo);
            case 25:
                return UbCache.a((AdMarkup) mediaCodecInfo);
            default:
                return UbCommonInterface.c((AdMarkup) mediaCodecInfo);
        }
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        switch (b) {
            default:
                return SplashHolder.buildCacheKey(dataSpec);
        }
    }

    @Override
    public String buildCacheKey(io.bidmachine.media3.datasource.DataSpec dataSpec) {
        switch (b) {
            default:
                return io.bidmachine.media3.datasource.cache.d.a(dataSpec);
        }
    }

    @Override
    public int countLength(Editable editable) {
        switch (b) {
            default:
                return TextInputLayout.b(editable);
        }
    }

    // Every code casts the argument to Context. The code numbers here are unrelated to the same
    // numbers in apply or createProgressiveMediaExtractor. For example, 23 means a different thing
    // in each.
    @Override
    public String extract(Object context) {
        switch (b) {
            case 23:
                return FirebaseCommonRegistrar.b((Context) context);
            case 24:
                return FirebaseCommonRegistrar.c((Context) context);
            case 25:
                return FirebaseCommonRegistrar.d((Context) context);
            default:
                return FirebaseCommonRegistrar.a((Context) context);
        }
    }

    // Returns the registrar's component list as given, with no filtering, for every code.
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        switch (b) {
            default:
                return registrar.getComponents();
        }
    }

    @Override
    public Object then(Task task) {
        switch (b) {
            default:
                return CrashlyticsWorker.c(task);
        }
    }

    // Each code expects its own argument type and may return a non-String. Code 20 returns a boxed
    // Boolean, 19 the advertising id, and the default a DisplayMetrics-derived value. A wrong
    // argument type throws ClassCastException.
    @Override
    public Object apply(Object object) {
        switch (b) {
            case 19:
                return ((GoogleAdvertisingClientInfo) object).getAdvertisingId();
            case 20:
                return ((GoogleAdvertisingClientInfo) object).isLimitAdTrackingEnabled();
            case 23:
                return ((Param) object).getName();
            case 24:
                return Report.b((Param) object);
            case 27:
                return TextUtils.b((UrlQuerySanitizer.ParameterValuePair) object);
            case 28:
                return TextUtils.a((UrlQuerySanitizer.ParameterValuePair) object);
            default:
                return UIUtils.b((DisplayMetrics) object);
        }
    }

    // Codes 11, 12 and 13 fire the DRM key removed, loaded and restored events in that mapping.
    // Code 20 needs a u0_2. All other codes pass the argument uncast to d1_2.
    @Override
    public void accept(Object eventDispatcher) {
        switch (b) {
            case 11:
                ((DrmSessionEventListener.EventDispatcher) eventDispatcher).drmKeysRemoved();
                break;
            case 12:
                ((DrmSessionEventListener.EventDispatcher) eventDispatcher).drmKeysLoaded();
                break;
            case 13:
                ((DrmSessionEventListener.EventDispatcher) eventDispatcher).drmKeysRestored();
                break;
            case 20:
                SampleQueue.a((u0_2) eventDispatcher);
                break;
            default:
                d1_2.a(eventDispatcher);
                break;
        }
    }
}
