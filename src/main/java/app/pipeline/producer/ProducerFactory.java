/*
 * Holds the image pipeline's shared dependencies (memory and disk caches, pooled buffers,
 * executors, decode settings and flags) and builds producer objects from them. Methods that take
 * an inputProducer wrap it in a new producer, so callers chain stages by passing one method's
 * result into the next. Methods with no input build source producers from the content resolver,
 * resources, assets or buffer pool. The two pending-request trackers are created once here and
 * handed to both probe producers, so those producers share the same tracker objects.
 */
package app.pipeline.producer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.RequiresApi;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.core.DownsampleMode;
import com.facebook.imagepipeline.producers.AddImageTransformMetaDataProducer;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheGetProducer;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheKeyMultiplexProducer;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheProducer;
import com.facebook.imagepipeline.producers.BitmapPrepareProducer;
import com.facebook.imagepipeline.producers.BitmapProbeProducer;
import com.facebook.imagepipeline.producers.BranchOnSeparateImagesProducer;
import com.facebook.imagepipeline.producers.DataFetchProducer;
import com.facebook.imagepipeline.producers.DecodeProducer;
import com.facebook.imagepipeline.producers.DelayProducer;
import com.facebook.imagepipeline.producers.DiskCacheReadProducer;
import com.facebook.imagepipeline.producers.DiskCacheWriteProducer;
import com.facebook.imagepipeline.producers.EncodedCacheKeyMultiplexProducer;
import com.facebook.imagepipeline.producers.EncodedMemoryCacheProducer;
import com.facebook.imagepipeline.producers.EncodedProbeProducer;
import com.facebook.imagepipeline.producers.LocalAssetFetchProducer;
import com.facebook.imagepipeline.producers.LocalContentUriFetchProducer;
import com.facebook.imagepipeline.producers.LocalContentUriThumbnailFetchProducer;
import com.facebook.imagepipeline.producers.LocalExifThumbnailProducer;
import com.facebook.imagepipeline.producers.LocalFileFetchProducer;
import com.facebook.imagepipeline.producers.LocalResourceFetchProducer;
import com.facebook.imagepipeline.producers.LocalThumbnailBitmapSdk29Producer;
import com.facebook.imagepipeline.producers.LocalVideoThumbnailProducer;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.PartialDiskCacheProducer;
import com.facebook.imagepipeline.producers.PostprocessedBitmapMemoryCacheProducer;
import com.facebook.imagepipeline.producers.PostprocessorProducer;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.QualifiedResourceFetchProducer;
import com.facebook.imagepipeline.producers.ResizeAndRotateProducer;
import com.facebook.imagepipeline.producers.SwallowResultProducer;
import com.facebook.imagepipeline.producers.ThreadHandoffProducer;
import com.facebook.imagepipeline.producers.ThreadHandoffProducerQueue;
import com.facebook.imagepipeline.producers.ThrottlingProducer;
import com.facebook.imagepipeline.producers.ThumbnailBranchProducer;
import com.facebook.imagepipeline.producers.ThumbnailProducer;

import cache.MemoryCache;
import cache.PendingRequests;
import cache.PooledByteStreams;

import cachekey.CacheKey;

import decoder.DecodeOptionsFactory;
import decoder.PooledByteBufferFactory;

import image.CloseableImage;
import image.EncodedImage;

import memory.CacheKeyFactory;
import memory.PooledByteBufferPool;

import platform.ImageDecoder;

import progress.ProgressCallback;

import target.BitmapTarget;

import util.BufferedDiskCache;
import util.ProducerDefaults;

public class ProducerFactory {

    /**
     * Shared by the bitmap memory cache get, plain and postprocessed producers.
     */
    protected final MemoryCache<CacheKey, EncodedImage> bitmapMemoryCache;
    /**
     * Read by the encoded memory cache producer and the bitmap probe producer.
     */
    protected final MemoryCache<CacheKey, PooledByteBuffer> encodedMemoryCache;
    /**
     * Both trackers are sized from maxNumberOfThreads in the constructor and given to both probe
     * producers.
     */
    protected final PendingRequests<CacheKey> bitmapPendingRequests;
    protected final PendingRequests<CacheKey> encodedPendingRequests;

    protected final PooledByteStreams pooledByteStreams;
    /**
     * The one disk cache used by read, write, partial and both probe producers.
     */
    protected final BufferedDiskCache<SquareLayoutHelper> mainBufferedDiskCache;
    protected final PooledByteBufferPool pooledByteBufferPool;
    /**
     * Taken from the application context, so the factory keeps no reference to the Context passed
     * in; unlike most fields these three are not final.
     */
    protected ContentResolver contentResolver;
    protected Resources resources;
    protected AssetManager assets;
    protected final CacheKeyFactory cacheKeyFactory;
    protected final ImageDecoder imageDecoder;
    protected final boolean isDecodeEnabled;
    protected final boolean isResizeEnabled;
    protected final boolean isProgressiveRenderingEnabled;
    protected final DecodeOptionsFactory decodeOptionsFactory;
    protected final PooledByteBufferFactory pooledByteBufferFactory;
    protected final DownsampleMode downsampleMode;
    /**
     * This field and the next reach only the decode producer.
     */
    protected final int thumbnailSize;
    protected final PortraitTransitionPreset thumbnailSizeDecoder;
    /**
     * Supplies a separate executor per kind of work: local storage reads, background tasks,
     * decode, thumbnails, scheduled and throttled tasks.
     */
    protected final ExecutorSupplier executorSupplier;
    /**
     * maxBitmapWidth, maxBitmapHeight and isDownsampleEnabled reach only the bitmap prepare
     * producer.
     */
    protected final int maxBitmapWidth;
    protected final int maxBitmapHeight;
    protected boolean isDownsampleEnabled;

    /**
     * maxNumberOfThreads is not stored; it only sizes the two PendingRequests trackers. The
     * context must be non-null because its application context is read three times.
     */
    public ProducerFactory(
            Context context,
            CacheKeyFactory cacheKeyFactory,
            PooledByteBufferFactory pooledByteBufferFactory,
            DecodeOptionsFactory decodeOptionsFactory,
            DownsampleMode downsampleMode,
            boolean isDecodeEnabled,
            boolean isResizeEnabled,
            ExecutorSupplier executorSupplier,
            PooledByteBufferPool pooledByteBufferPool,
            MemoryCache<CacheKey, EncodedImage> bitmapMemoryCache,
            MemoryCache<CacheKey, PooledByteBuffer> encodedMemoryCache,
            BufferedDiskCache<SquareLayoutHelper> mainBufferedDiskCache,
            PooledByteStreams pooledByteStreams,
            ImageDecoder imageDecoder,
            int maxBitmapWidth,
            int maxBitmapHeight,
            boolean isDownsampleEnabled,
            int thumbnailSize,
            PortraitTransitionPreset thumbnailSizeDecoder,
            boolean isProgressiveRenderingEnabled,
            int maxNumberOfThreads
    ) {
        this.contentResolver = context.getApplicationContext().getContentResolver();
        this.resources = context.getApplicationContext().getResources();
        this.assets = context.getApplicationContext().getAssets();
        this.cacheKeyFactory = cacheKeyFactory;
        this.pooledByteBufferFactory = pooledByteBufferFactory;
        this.decodeOptionsFactory = decodeOptionsFactory;
        this.downsampleMode = downsampleMode;
        this.isDecodeEnabled = isDecodeEnabled;
        this.isResizeEnabled = isResizeEnabled;
        this.executorSupplier = executorSupplier;
        this.pooledByteBufferPool = pooledByteBufferPool;
        this.bitmapMemoryCache = bitmapMemoryCache;
        this.encodedMemoryCache = encodedMemoryCache;
        this.mainBufferedDiskCache = mainBufferedDiskCache;
        this.pooledByteStreams = pooledByteStreams;
        this.imageDecoder = imageDecoder;
        this.bitmapPendingRequests = new PendingRequests<>(maxNumberOfThreads);
        this.encodedPendingRequests = new PendingRequests<>(maxNumberOfThreads);
        this.maxBitmapWidth = maxBitmapWidth;
        this.maxBitmapHeight = maxBitmapHeight;
        this.isDownsampleEnabled = isDownsampleEnabled;
        this.thumbnailSize = thumbnailSize;
        this.thumbnailSizeDecoder = thumbnailSizeDecoder;
        this.isProgressiveRenderingEnabled = isProgressiveRenderingEnabled;
    }

    /**
     * Static, since it uses no factory state and can be called without an instance.
     */
    public static AddImageTransformMetaDataProducer newAddImageTransformMetaDataProducer(Producer<CloseableImage> inputProducer) {
        return new AddImageTransformMetaDataProducer(inputProducer);
    }

    /**
     * Also static; the two inputs are handed over in the given order.
     */
    public static BranchOnSeparateImagesProducer newBranchOnSeparateImagesProducer(Producer<CloseableImage> inputProducer1, Producer<CloseableImage> inputProducer2) {
        return new BranchOnSeparateImagesProducer(inputProducer1, inputProducer2);
    }

    public PostprocessedBitmapMemoryCacheProducer newPostprocessedBitmapMemoryCacheProducer(Producer<BitmapTarget<EncodedImage>> inputProducer) {
        return new PostprocessedBitmapMemoryCacheProducer(this.bitmapMemoryCache, this.pooledByteStreams, inputProducer);
    }

    public PostprocessorProducer newPostprocessorProducer(Producer<BitmapTarget<EncodedImage>> inputProducer) {
        // Postprocessing runs on the background-tasks executor with the shared image decoder.
        return new PostprocessorProducer(inputProducer, this.imageDecoder, this.executorSupplier.forBackgroundTasks());
    }

    public QualifiedResourceFetchProducer newQualifiedResourceFetchProducer() {
        // Reads through the content resolver rather than the Resources object, unlike the local
        // resource producer.
        return new QualifiedResourceFetchProducer(this.executorSupplier.forLocalStorageRead(), this.pooledByteBufferPool, this.contentResolver);
    }

    public ResizeAndRotateProducer newResizeAndRotateProducer(Producer<CloseableImage> inputProducer, boolean isPrefetch, ProgressCallback progressListener) {
        // isPrefetch and the progress listener come from each call, not from factory state.
        return new ResizeAndRotateProducer(this.executorSupplier.forBackgroundTasks(), this.pooledByteBufferPool, inputProducer, isPrefetch, progressListener);
    }

    public <T> SwallowResultProducer<T> newSwallowResultProducer(Producer<T> inputProducer) {
        return new SwallowResultProducer<T>(inputProducer);
    }

    public <T> ThrottlingProducer<T> newThrottlingProducer(Producer<T> inputProducer) {
        // The constant 5 is fixed here as ThrottlingProducer's first argument and cannot be set
        // through the constructor.
        return new ThrottlingProducer<T>(5, this.executorSupplier.forThrottledTasks(), inputProducer);
    }

    public ThumbnailBranchProducer newThumbnailBranchProducer(ThumbnailProducer<CloseableImage>[] inputProducers) {
        return new ThumbnailBranchProducer(inputProducers);
    }

    /**
     * Declared to return the plain Producer type, so callers cannot rely on the concrete class.
     */
    public <T> Producer<T> newThreadHandoffProducer(Producer<T> inputProducer, ThreadHandoffProducerQueue threadHandoffProducerQueue) {
        return new ThreadHandoffProducer<T>(inputProducer, threadHandoffProducerQueue);
    }

    public BitmapMemoryCacheGetProducer newBitmapMemoryCacheGetProducer(Producer<BitmapTarget<EncodedImage>> inputProducer) {
        return new BitmapMemoryCacheGetProducer(this.bitmapMemoryCache, this.pooledByteStreams, inputProducer);
    }

    public BitmapMemoryCacheKeyMultiplexProducer newBitmapMemoryCacheKeyMultiplexProducer(Producer<BitmapTarget<EncodedImage>> inputProducer) {
        // Gets only the byte streams and the input, no cache.
        return new BitmapMemoryCacheKeyMultiplexProducer(this.pooledByteStreams, inputProducer);
    }

    public BitmapMemoryCacheProducer newBitmapMemoryCacheProducer(Producer<BitmapTarget<EncodedImage>> inputProducer) {
        return new BitmapMemoryCacheProducer(this.bitmapMemoryCache, this.pooledByteStreams, inputProducer);
    }

    public BitmapPrepareProducer newBitmapPrepareProducer(Producer<BitmapTarget<EncodedImage>> inputProducer) {
        // Takes its size limits and downsample flag from construction time; changing
        // isDownsampleEnabled later affects only producers built after the change.
        return new BitmapPrepareProducer(inputProducer, this.maxBitmapWidth, this.maxBitmapHeight, this.isDownsampleEnabled);
    }

    public BitmapProbeProducer newBitmapProbeProducer(Producer<BitmapTarget<EncodedImage>> inputProducer) {
        // Receives both pending-request trackers plus the encoded memory cache and the disk cache.
        return new BitmapProbeProducer(this.encodedMemoryCache, this.mainBufferedDiskCache, this.pooledByteStreams, this.bitmapPendingRequests, this.encodedPendingRequests, inputProducer);
    }

    public DataFetchProducer newDataFetchProducer() {
        // Needs only the buffer pool and no executor.
        return new DataFetchProducer(this.pooledByteBufferPool);
    }

    public DecodeProducer newDecodeProducer(Producer<CloseableImage> inputProducer) {
        // Every argument except the last two comes from fields, so decode behaviour is fixed per
        // factory; the last two are null and ProducerDefaults.DEFAULT.
        return new DecodeProducer(this.cacheKeyFactory, this.executorSupplier.forDecode(), this.pooledByteBufferFactory, this.decodeOptionsFactory, this.downsampleMode, this.isDecodeEnabled, this.isResizeEnabled, inputProducer, this.thumbnailSize, this.thumbnailSizeDecoder, null, ProducerDefaults.DEFAULT);
    }

    public DelayProducer newDelayProducer(Producer<BitmapTarget<EncodedImage>> inputProducer) {
        // Uses the scheduled-tasks executor, the only producer here that does.
        return new DelayProducer(inputProducer, this.executorSupplier.forScheduledTasks());
    }

    public DiskCacheReadProducer newDiskCacheReadProducer(Producer<CloseableImage> inputProducer) {
        // Reading and writing share one buffered disk cache, so data written through one is
        // visible to the other.
        return new DiskCacheReadProducer(this.mainBufferedDiskCache, this.pooledByteStreams, inputProducer);
    }

    public DiskCacheWriteProducer newDiskCacheWriteProducer(Producer<CloseableImage> inputProducer) {
        return new DiskCacheWriteProducer(this.mainBufferedDiskCache, this.pooledByteStreams, inputProducer);
    }

    public EncodedCacheKeyMultiplexProducer newEncodedCacheKeyMultiplexProducer(Producer<CloseableImage> inputProducer) {
        // The only producer that receives isProgressiveRenderingEnabled.
        return new EncodedCacheKeyMultiplexProducer(this.pooledByteStreams, this.isProgressiveRenderingEnabled, inputProducer);
    }

    public Producer<CloseableImage> newEncodedMemoryCacheProducer(Producer<CloseableImage> inputProducer) {
        // Returned as the plain Producer type, like the network fetch producer.
        return new EncodedMemoryCacheProducer(this.encodedMemoryCache, this.pooledByteStreams, inputProducer);
    }

    public EncodedProbeProducer newEncodedProbeProducer(Producer<CloseableImage> inputProducer) {
        // Unlike the bitmap probe producer it gets the disk cache but not the encoded memory
        // cache.
        return new EncodedProbeProducer(this.mainBufferedDiskCache, this.pooledByteStreams, this.bitmapPendingRequests, this.encodedPendingRequests, inputProducer);
    }

    public LocalAssetFetchProducer newLocalAssetFetchProducer() {
        // Each local fetch producer shares the local-storage-read executor and buffer pool, and
        // differs only in its source object.
        return new LocalAssetFetchProducer(this.executorSupplier.forLocalStorageRead(), this.pooledByteBufferPool, this.assets);
    }

    public LocalContentUriFetchProducer newLocalContentUriFetchProducer() {
        return new LocalContentUriFetchProducer(this.executorSupplier.forLocalStorageRead(), this.pooledByteBufferPool, this.contentResolver);
    }

    public LocalContentUriThumbnailFetchProducer newLocalContentUriThumbnailFetchProducer() {
        return new LocalContentUriThumbnailFetchProducer(this.executorSupplier.forLocalStorageRead(), this.pooledByteBufferPool, this.contentResolver);
    }

    public LocalExifThumbnailProducer newLocalExifThumbnailProducer() {
        // Runs on the thumbnails executor rather than the local-storage-read executor used by the
        // other local fetch producers.
        return new LocalExifThumbnailProducer(this.executorSupplier.forThumbnails(), this.pooledByteBufferPool, this.contentResolver);
    }

    public LocalFileFetchProducer newLocalFileFetchProducer() {
        return new LocalFileFetchProducer(this.executorSupplier.forLocalStorageRead(), this.pooledByteBufferPool);
    }

    public LocalResourceFetchProducer newLocalResourceFetchProducer() {
        return new LocalResourceFetchProducer(this.executorSupplier.forLocalStorageRead(), this.pooledByteBufferPool, this.resources);
    }

    /**
     * Annotated for API level 29, so callers must check the SDK level before calling it; it takes
     * no buffer pool and runs on the background executor.
     */
    @RequiresApi(29)
    public LocalThumbnailBitmapSdk29Producer newLocalThumbnailBitmapSdk29Producer() {
        return new LocalThumbnailBitmapSdk29Producer(this.executorSupplier.forBackgroundTasks(), this.contentResolver);
    }

    public LocalVideoThumbnailProducer newLocalVideoThumbnailProducer() {
        // Takes no buffer pool, only the executor and content resolver.
        return new LocalVideoThumbnailProducer(this.executorSupplier.forLocalStorageRead(), this.contentResolver);
    }

    public Producer<CloseableImage> newNetworkFetchProducer(NetworkFetcher networkFetcher) {
        // No executor is passed; the network fetcher is supplied by each call instead of by
        // factory state.
        return new NetworkFetchProducer(this.pooledByteBufferPool, this.cacheKeyFactory, networkFetcher);
    }

    public PartialDiskCacheProducer newPartialDiskCacheProducer(Producer<CloseableImage> inputProducer) {
        // Gets both the buffer pool and the cache key factory alongside the disk cache, more than
        // the plain disk read and write producers.
        return new PartialDiskCacheProducer(this.mainBufferedDiskCache, this.pooledByteStreams, this.pooledByteBufferPool, this.cacheKeyFactory, inputProducer);
    }

}
