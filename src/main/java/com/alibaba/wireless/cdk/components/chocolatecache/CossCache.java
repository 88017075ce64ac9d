/*
 * Stores byte values under string keys and slot numbers in one fixed-size file used as a ring of
 * 128-byte blocks. Block 0 holds the cache header, and each record (25-byte header, key, value,
 * description) is appended at writeBlock. Index entries gather in an 11-block in-memory chunk that
 * compact flushes to blocks reserved for it, and each chunk names the next and previous chunk by
 * block number. When the write head reaches the end, compact wraps it to block 12 and raises a
 * version byte, and isExpired keeps previous-cycle records readable until the head overwrites
 * them. open pools one instance per path; initialize locks the file, rebuilds the in-memory
 * hash-to-slot index by walking the chunk chain and scanning records written after the last flush,
 * and watches for deletion of the file. A read/write lock guards the index, pointers and shared
 * buffers, and read counts hits so that a hot entry near the write head can be copied forward
 * before it is lost.
 */
package com.alibaba.wireless.cdk.components.chocolatecache;

import android.os.Build;
import android.os.FileObserver;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CossCache {
    /**
     * Checked against the key's byte length by writeEntry, read and contains; it also keeps a key
     * inside the 1024-byte pooled buffer that keys are copied through.
     */
    public static final short MAX_KEY_LEN = 1024;
    /**
     * Limit on value plus description bytes; read and contains treat a stored header above it as
     * bad data and report a miss.
     */
    public static final int MAX_VALUE_LEN = 15 * 1024 * 1024;

    /**
     * Keyed by the exact path string given to open and guarded by the CossCache class monitor in
     * open, close and the deletion observer; a second open of the same string returns the existing
     * instance whatever size it asks for.
     */
    public static Map<String, CossCache> pool = new HashMap<String, CossCache>();

    /**
     * Yields null for an empty path, for a size below 8192 blocks, or when initialize fails, and a
     * failed instance is not pooled. Because the pool is checked first, the size argument matters
     * only the first time a path is opened.
     */
    public static CossCache open(String cacheFile, int size) {
        synchronized (CossCache.class) {
            if (TextUtils.isEmpty(cacheFile)) {
                return null;
            }

            /* 缓存大小至少为1MB */
            if (size < CacheHeader.BLOCK_SIZE * 8192) {
                return null;
            }

            CossCache cache = pool.get(cacheFile);
            if (cache == null) {
                cache = new CossCache();
                if (cache.initialize(cacheFile, size)) {
                    pool.put(cacheFile, cache);
                } else {
                    cache = null;
                }
            }

            return cache;
        }
    }

    /**
     * Swapped under the write lock, so a read or write already holding the lock finishes reporting
     * to the previous statistics object.
     */
    public void setStatistics(CacheStatistics statistics) {
        try {
            rwLock.writeLock().lock();
            this.statistics = statistics;
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Order matters. Removing from the pool first lets a later open build a fresh instance, and
     * closed is set before compact so methods that check it return early once they get the lock.
     * compact(false) writes any pending index entries to their reserved blocks before the file
     * lock and handles are released. A closed instance cannot be revived, since initialize refuses
     * to run once closed is set.
     */
    public void close() {
        synchronized (CossCache.class) {
            pool.remove(cachePath);
            try {
                rwLock.writeLock().lock();
                closed = true;
                if (fileObserver != null) {
                    fileObserver.stopWatching();
                }
                compact(false);
                try {
                    if (fileLock != null) {
                        fileLock.release();
                    }
                    if (dataFile != null) {
                        dataFile.close();
                    }
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                }catch (IOException e){
                    Log.e("ChocolateCache", "close file failed : on close cosscache :" + e.getMessage());
                }
                slotIndex.clear();

                bufferPool.clear2();
            } finally {
                rwLock.writeLock().unlock();
            }
        }
    }

    private FileChannel fileChannel;
    private RandomAccessFile dataFile;
    /**
     * Exclusive lock taken by tryLock in initialize; when another process already holds one,
     * initialize closes the handles and fails.
     */
    private FileLock fileLock;
    /**
     * Guards slotIndex, header, headerBuffer, entryBuffer and the file handles. read takes the
     * write lock as well because it prunes the index, raises heat and may rewrite hit counts;
     * contains runs under the read lock because it uses only a pooled buffer and positional
     * channel reads.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    /**
     * The outer key is String.hashCode of the cache key and the inner key is the slot id. Distinct
     * keys with the same hash share one inner array, which is why read and contains compare the
     * full key stored on disk before answering.
     */
    private SparseArray<SparseArray<IndexEntry>> slotIndex;//index

    /**
     * In-memory ring pointers. startBlock is where the pending index chunk will be flushed,
     * writeBlock is the next free data block, prevBlock is the last flushed chunk, and version is
     * the current wrap cycle stamped into every new record.
     */
    CacheHeader header;

    /**
     * Pending index chunk, sized to the 11 blocks reserved for it on disk. Bytes 0-21 are left for
     * the IndexHeader that compact fills in, and 22-byte entries follow, so 1408 / 22 = 64 slots
     * hold the header plus at most 63 entries. loadIndex also uses it as a scratch buffer while
     * reading the cache header and chunks.
     */
    private ByteBuffer headerBuffer = ByteBuffer.allocate(CacheHeader.BLOCK_SIZE * 11);
    /**
     * Holds one 25-byte object header for writeEntry and for the record scan in loadIndex; it is
     * shared, so it is used only with the write lock held or during initialize.
     */
    private ByteBuffer entryBuffer = ByteBuffer.allocate(ObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);

    private File cacheFile;
    private String cachePath;
    /**
     * When set, read neither writes hit counts back to disk nor lets shouldRefresh copy hot
     * entries forward.
     */
    private boolean fifoMode = false;
    private boolean closed = false;

    private CacheStatistics statistics;

    /**
     * Count and byte total of non-empty entries added through addToIndex; their ratio is the
     * average entry size that shouldRefresh scales its distance limit by.
     */
    private long valueCount, totalBytes;
    private CacheDirObserver fileObserver;

    /**
     * Run by the deletion observer: releases the file lock and closes the handles under the write
     * lock. The next write, remove or clear calls reopenFile, which finds the file missing and
     * rebuilds it.
     */
    private void releaseFileHandles(){
        try {
            rwLock.writeLock().lock();
            if (fileLock != null) {
                fileLock.release();
            }
            if (dataFile != null) {
                dataFile.close();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Expects the write lock to be held, as write, remove and clear do. If the file still exists
     * but its channel was closed, the handles are reopened and no new file lock is taken. If the
     * file is gone, the remaining handles are released and initialize rebuilds an empty cache of
     * the same capacity, and the instance is closed if that fails.
     */
    private void reopenFile() {
        if (cacheFile.exists()) {
            if (!fileChannel.isOpen()) {
                try {
                    dataFile = new RandomAccessFile(cacheFile.getAbsolutePath(), "rw");
                    fileChannel = dataFile.getChannel();
                } catch (Exception e) {
                }
            }
        } else {
            try {
                if (fileLock != null) {
                    fileLock.release();
                }
                if (dataFile != null) {
                    dataFile.close();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (IOException e) {
            }
            // totalBlocks × 128 turns the block count back into bytes, e.g. 8192 blocks →
            // 1,048,576. The nested close() re-enters the write lock, which ReentrantReadWriteLock
            // allows for the thread already holding it.
            if (!initialize(cachePath, header.totalBlocks * CacheHeader.BLOCK_SIZE)) {
                close();
            }
        }
    }

    /**
     * Tuning for shouldRefresh: weight = min(heat / frequencyDivisor, maxFrequency), and an entry
     * is copied forward when its distance to the write head in bytes is under weight × baseWeight
     * × average entry size.
     */
    private final int baseWeight = 50;
    private final int frequencyDivisor = 3;//命中几次作为权重因子
    private final int maxFrequency = 10;
    /**
     * A quarter of totalBlocks, set in initialize; shouldRefresh ignores entries more than this
     * many blocks ahead of the write head.
     */
    private int evictThreshold;

    //index
    static class IndexEntry {
        /* size 22 bytes */
        public static final short COSS_OBJECT_SIZE = 22;

        /**
         * Block where the record's 25-byte header starts; times 128 gives the file offset that
         * read and contains seek to.
         */
        public int blockIndex;   // 起始block索引位置
        public byte flags;       // 标示，当前缓存周期
        /**
         * In-memory hit count raised by read; when it is zero, read seeds it from the hit count
         * stored in the record header.
         */
        public byte heat;
        public int keyHash;      // key值
        public int size;         // value数据大小
        public int slotId;       // 索引槽位号
        public int reserved = 0;    // 保留位置

        /**
         * Saturates at 127, so the byte never wraps to a negative value.
         */
        public byte increaseHeat() {
            if (heat < Byte.MAX_VALUE)
                heat++;
            return heat;
        }

        // 写入index
        public static void writeIndexEntry(ByteBuffer out, IndexEntry entry) {
            if (entry == null || out == null) {
                return;
            }

            // Fixed 22-byte layout: blockIndex 4, flags 1, heat 1, keyHash 4, size 4, slotId 4,
            // reserved 4. This is the same size as an IndexHeader, so the chunk header takes
            // exactly one entry slot.
            out.putInt(entry.blockIndex);
            out.put(entry.flags);
            // The heat position is written as zero, so entries rebuilt from index chunks start
            // cold and read takes the hit count from the record header instead.
            out.put((byte) 0);
            out.putInt(entry.keyHash);
            out.putInt(entry.size);
            out.putInt(entry.slotId);
            out.putInt(entry.reserved);
        }

        public static IndexEntry readIndexEntry(ByteBuffer in) {
            if (in == null) {
                return null;
            }

            IndexEntry entry = new IndexEntry();
            // Reads back in the order writeIndexEntry wrote, consuming all 22 bytes so that the
            // next entry follows directly.
            entry.blockIndex = in.getInt();
            entry.flags = in.get();
            entry.heat = in.get();
            entry.keyHash = in.getInt();
            entry.size = in.getInt();
            entry.slotId = in.getInt();
            entry.reserved = in.getInt();
            return entry;
        }
    }

    /**
     * Heads every flushed index chunk. blockIndex names the block where the following chunk will
     * be flushed and prevBlock the chunk before it, forming the chain that loadIndex walks. The
     * empty header written at block 1 uses blockIndex 1 to mean there is no next chunk, and the
     * first chunk of a cycle carries the previous cycle's last chunk in prevBlock.
     */
    static class IndexHeader {
        // COSS_OBJECT_INDEX_FLAG占用4Byte
        public static final int COSS_OBJECT_INDEX_FLAG = 0x19861103;

        public byte version; // 当前缓存周期
        public byte entryCount; //  条目统计
        public long sequence = 0;  // 当前为暂时不用
        public int prevBlock; //  上一个IndexHeader block索引位置
        public int blockIndex; //  下一个IndexHeader block索引位置

        public int magic = COSS_OBJECT_INDEX_FLAG;

        public static void writeIndexHeader(ByteBuffer out, IndexHeader indexHeader) {
            if (indexHeader == null || out == null) {
                return;
            }
            // Layout: magic 4, version 1, entryCount 1, prevBlock 4, blockIndex 4, sequence 8 = 22
            // bytes.
            out.putInt(indexHeader.magic);
            out.put(indexHeader.version);
            out.put(indexHeader.entryCount);
            out.putInt(indexHeader.prevBlock);
            out.putInt(indexHeader.blockIndex);
            out.putLong(indexHeader.sequence);
        }

        public static IndexHeader readIndexHeader(ByteBuffer in) {
            IndexHeader indexHeader = new IndexHeader();
            indexHeader.magic = in.getInt();
            // Returns null on a mismatch after the buffer has already moved 4 bytes, so callers
            // reposition before reusing the buffer.
            if (indexHeader.magic != COSS_OBJECT_INDEX_FLAG) {
                return null;
            }
            indexHeader.version = in.get();
            indexHeader.entryCount = in.get();
            indexHeader.prevBlock = in.getInt();
            indexHeader.blockIndex = in.getInt();
            indexHeader.sequence = in.getLong();
            return indexHeader;
        }
    }

    //data
    static class ObjectHeader {
        /* size 25 bytes */
        public static final short COSS_OBJECT_HEADER_FIXSIZE = 25;

        /* Size： 4 Byte*/
        public static final int COSS_OBJECT_HEADER_FLAG = 0x20120718;

        /**
         * loadIndex's block scan relies on this mark to tell blocks that start a record from all
         * others.
         */
        public int magic = COSS_OBJECT_HEADER_FLAG;

        public byte flags;         // version
        public int valueLength;   // value length
        public short keyLength;    // keyValue length
        public short descLength;   // 描述字段长度
        public int slotId;        // 保存分槽
        public String key;         // 缓存key值

        /**
         * Hit count persisted by read at every third hit up to 30, and carried into
         * IndexEntry.heat by toIndexEntry.
         */
        public byte hits;          // 命中次数用于统计
        public byte reserved1;
        public short reserved2;
        public int reserved3;

        /**
         * keyLength comes from the default-charset encoding, the same one writeKey and keyBytes
         * use, so the stored length, the bytes written and the length compared on read agree.
         */
        public ObjectHeader(byte flags, int valueLength, short descLength, String key, int slotId) {
            this.key = key;
            if (this.key != null) {
                this.keyLength = (short) this.key.getBytes().length;
            }
            this.flags = flags;
            this.valueLength = valueLength;
            this.descLength = descLength;
            this.slotId = slotId;
        }

        public static IndexEntry toIndexEntry(ObjectHeader objHeader, int blockIndex) {
            IndexEntry indexEntry = null;
            if (objHeader == null) {
                return indexEntry;
            }
            indexEntry = new IndexEntry();
            // size counts value and description, not the header or key. The key must already be
            // set, since keyHash calls key.hashCode(), which is why loadIndex runs readKey first.
            indexEntry.size = objHeader.valueLength + objHeader.descLength;
            indexEntry.flags = objHeader.flags;
            indexEntry.keyHash = objHeader.key.hashCode();

            indexEntry.heat = objHeader.hits;

            indexEntry.blockIndex = blockIndex;
            indexEntry.slotId = objHeader.slotId;
            return indexEntry;
        }

        public static void writeObjectHeader(ByteBuffer out, ObjectHeader objectHeader) {
            if (objectHeader == null || out == null) {
                return;
            }

            // Field order must mirror readObjectHeader: 4 + 1 + 4 + 2 + 4 + 2 + 1 + 1 + 2 + 4 = 25
            // bytes; keyLength comes after slotId, not next to the key.
            out.putInt(objectHeader.magic);
            out.put(objectHeader.flags);
            out.putInt(objectHeader.valueLength);
            out.putShort(objectHeader.descLength);
            out.putInt(objectHeader.slotId);
            out.putShort(objectHeader.keyLength);
            out.put(objectHeader.hits);
            out.put(objectHeader.reserved1);
            out.putShort(objectHeader.reserved2);
            out.putInt(objectHeader.reserved3);


        }

        public static void writeKey(ByteBuffer out, ObjectHeader objectHeader) {
            if (objectHeader == null || out == null) {
                return;
            }

            // Writes the raw key bytes with no length prefix; the length lives in the header.
            out.put(objectHeader.key.getBytes());
        }

        public static ObjectHeader readObjectHeader(ByteBuffer in) {
            if (in == null) {
                return null;
            }

            ObjectHeader objectHeader = null;

            // A null result is what the loadIndex scan takes as a block that does not start a
            // record.
            if (in.getInt() != COSS_OBJECT_HEADER_FLAG) {
                return objectHeader;
            }

            // Java evaluates constructor arguments left to right, so flags, valueLength,
            // descLength and slotId are consumed in the order writeObjectHeader wrote them; key
            // stays null until readKey.
            objectHeader = new ObjectHeader(in.get(), in.getInt(), in.getShort(), null, in.getInt());
            objectHeader.keyLength = in.getShort();

            objectHeader.hits = in.get();
            objectHeader.reserved1 = in.get();
            objectHeader.reserved2 = in.getShort();
            objectHeader.reserved3 = in.getInt();

            return objectHeader;
        }

        public static void readKey(ByteBuffer in, int keyLength, ObjectHeader objectHeader) {
            if (objectHeader != null) {
                // Decodes from the backing array at index 0 and ignores the buffer's position, so
                // callers must place the key bytes at the start of that array, as read, contains
                // and loadIndex do.
                objectHeader.key = new String(in.array(), 0, keyLength);
            }
        }

        public static byte[] keyBytes(String key) {
            return key.getBytes();
        }
    }

    /**
     * Lives in block 0. writeHeader persists only magic, totalBlocks, version and blockSize (13
     * bytes); startBlock, writeBlock and prevBlock exist only in memory, and loadIndex
     * reconstructs them from the index chunk chain.
     */
    static class CacheHeader {
        /* block size : 128 bytes */
        public static final int BLOCK_SIZE = 128;

        private int magic = COSS_CACHE_HEADER_FLAG;
        private int totalBlocks;
        private byte version; // version
        private int blockSize;    // block size
        private int startBlock;
        private int writeBlock;
        private int prevBlock;

        private static final int COSS_CACHE_HEADER_FLAG = 0x19820626;

        /**
         * 写入磁盘
         */
        public static void writeHeader(ByteBuffer out, CacheHeader cacheHeader) {
            if (cacheHeader == null || out == null) {
                return;
            }

            out.putInt(cacheHeader.magic);
            out.putInt(cacheHeader.totalBlocks);
            out.put(cacheHeader.version);
            out.putInt(cacheHeader.blockSize);

        }

        /**
         * 读取磁盘数据
         */
        public static CacheHeader readHeader(ByteBuffer in) {
            if (in == null) {
                return null;
            }

            CacheHeader cacheHeader = new CacheHeader();

            cacheHeader.magic = in.getInt();

            cacheHeader.totalBlocks = in.getInt();
            cacheHeader.version = in.get();
            cacheHeader.blockSize = in.getInt();
            return cacheHeader;
        }

        public static void copyFrom(CacheHeader from, CacheHeader to) {
            // prevBlock is not copied. A header fresh from readHeader has startBlock and
            // writeBlock at zero, and the chain walk in loadIndex overwrites both right after.
            to.startBlock = from.startBlock;
            to.totalBlocks = from.totalBlocks;
            to.writeBlock = from.writeBlock;
            to.version = from.version;
            to.blockSize = from.blockSize;
        }
    }

    /**
     * Instances are created through open, which pools them per path.
     */
    protected CossCache() {
    }


    /**
     * 初始化
     */
    private boolean initialize(String cacheFile, int maxSize) {
        // Steps: default pointers, capacity rounding, create and lock the file, start the
        // observer, rebuild the index from disk, trim the file and set evictThreshold. Returns
        // false if closed, if the file cannot be created, or if the lock is not obtained.
        if (closed) {
            return false;
        }

        cachePath = cacheFile;
        this.cacheFile = new File(cacheFile);
        File fileSystemRoot = new File(this.cacheFile.getParent());
        fileSystemRoot.mkdirs();

        // Defaults for an empty cache: block 0 for the header, blocks 1-11 reserved for the first
        // index chunk, and data from block 12.
        header = new CacheHeader();//还会有初始化读如
        header.startBlock = 1;
        header.prevBlock = 0;
        header.writeBlock = 12;
        header.version = 0;
        header.blockSize = CacheHeader.BLOCK_SIZE;

        // Rounds up to whole blocks, e.g. 1,000,001 → 1,000,064 bytes = 7813 blocks; the cap below
        // is 2^23 blocks.
        maxSize = alignUp(maxSize, CacheHeader.BLOCK_SIZE);
        if (maxSize > (CacheHeader.BLOCK_SIZE << 23)) {//MAX is 1G
            maxSize = CacheHeader.BLOCK_SIZE << 23;
        }
        header.totalBlocks = maxSize / CacheHeader.BLOCK_SIZE;

        if (!this.cacheFile.exists()) {
            try {
                this.cacheFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        try {
            dataFile = new RandomAccessFile(this.cacheFile.getAbsolutePath(), "rw");
            fileChannel = dataFile.getChannel();
        } catch (Exception e) {
        }

        /* lock file */
        try {
            if (fileChannel != null) {
                // tryLock yields null when another process already holds a lock on the file; the
                // check below then closes the handles and fails.
                fileLock = fileChannel.tryLock();
            }
        } catch (IOException e) {
        }

        if (fileLock == null) {
            try {
                if (dataFile != null) {
                    dataFile.close();
                }
            } catch (IOException e) {
            }

            try {
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (IOException e) {
            }

            return false;
        }

        if (fileObserver != null) {
            fileObserver.stopWatching();
        }
        // Watches the parent directory for DELETE. A new observer replaces any earlier one,
        // because initialize can run again from reopenFile.
        fileObserver = new CacheDirObserver(this.cacheFile.getParent(), this.cacheFile.getName());
        fileObserver.startWatching();

        // Load index from disk to memoryCache
        slotIndex = new SparseArray<SparseArray<IndexEntry>>(1024);//self growth
        Vector<IndexEntry> vector = loadIndex();
        // Position 22 leaves room for the chunk header. Records that loadIndex found after the
        // last flushed chunk are appended here so they land in the next flushed chunk; appendIndex
        // may flush and advance the pointers while doing so.
        headerBuffer.position(IndexEntry.COSS_OBJECT_SIZE);
        if (vector != null) {
            for (IndexEntry index : vector) {
                appendIndex(index);
            }
        }

        //truncate to maxSize
        try {
            // Shrinks a file left at a larger capacity, dropping data beyond the new end.
            if (fileChannel.size() > header.totalBlocks * CacheHeader.BLOCK_SIZE) {
                fileChannel.truncate(header.totalBlocks * CacheHeader.BLOCK_SIZE);
            }
        } catch (IOException e) {
        }

        // copyFrom may have lowered header.totalBlocks to the smaller figure stored on disk. This
        // restores the configured count, after the truncate check above has used the lower one.
        if (maxSize / CacheHeader.BLOCK_SIZE > header.totalBlocks) {
            header.totalBlocks = maxSize / CacheHeader.BLOCK_SIZE;
        }
        // e.g. 8192 blocks gives 2048, a quarter of the ring.
        evictThreshold = header.totalBlocks / 4;

        return true;
    }

    private Vector<IndexEntry> loadIndex() {
        // 1.compact min file size.
        boolean fileCleared = false;

        // Returns the current-cycle records written after the last flushed index chunk, which no
        // chunk lists yet, so that initialize can re-index them; otherwise it returns null. A
        // failure inside the loop below breaks out, and the file is wiped and reinitialized.
        // Returning null from inside the loop means the index was rebuilt and there was nothing to
        // scan. A file of 12 blocks or fewer (1536 bytes) has no room for data and is emptied.
        try {
            if (fileChannel.size() <= CacheHeader.BLOCK_SIZE * 12) {
                fileChannel.truncate(0);
                fileCleared = true;
            }
        } catch (IOException e) {
        }

        if (!fileCleared) {
            // The loop body runs at most once: every path returns or breaks, and a break leads to
            // the wipe after the loop.
            while (true) {
                try {
                    // read cache header
                    headerBuffer.position(headerBuffer.capacity() - CacheHeader.BLOCK_SIZE);
                    if (fileChannel.read(headerBuffer, 0) < CacheHeader.BLOCK_SIZE) {
                        break;
                    }


                    headerBuffer.position(headerBuffer.capacity() - CacheHeader.BLOCK_SIZE);
                    CacheHeader cacheHeader = CacheHeader.readHeader(headerBuffer);
                    if (cacheHeader.magic != CacheHeader.COSS_CACHE_HEADER_FLAG
                            || cacheHeader.blockSize != CacheHeader.BLOCK_SIZE) {
                        break;
                    }


                    // A file built with more blocks than requested is treated as the requested
                    // size.
                    if (cacheHeader.totalBlocks > header.totalBlocks) {
                        cacheHeader.totalBlocks = header.totalBlocks;
                    }

                    // cacheHeader => header
                    CacheHeader.copyFrom(cacheHeader, header);

                    // read coss first index header
                    headerBuffer.position(0);
                    // Blocks 1-11 (1408 bytes from offset 128) hold the first index chunk of the
                    // cycle; readIndexBlock adds its entries to slotIndex as it parses them.
                    if (!(fileChannel.read(headerBuffer, CacheHeader.BLOCK_SIZE) >= headerBuffer.capacity())) {
                        break;
                    }


                    headerBuffer.position(0);

                    //index header
                    IndexHeader indexHeader = readIndexBlock(headerBuffer, true);
                    if (indexHeader == null) {
                        break;
                    }


                    // tempCurrent holds the block of the chunk just read, which the loop copies
                    // into prevBlock. It starts as 1 only when that chunk has entries and its link
                    // is not block 11.
                    int tempCurrent = 0;
                    if (indexHeader.entryCount != 0 && indexHeader.blockIndex != 11) {
                        tempCurrent = 1;
                    }

                    // The first chunk's prevBlock is where the previous cycle's last chunk was
                    // flushed; a value of 12 or more means previous-cycle data beyond the current
                    // write area may still be recoverable.
                    int lastIndexBlock = indexHeader.prevBlock;
                    boolean findFlip = lastIndexBlock >= 12;
                    // 沿索引块链向后查找当前周期最新的索引块
                    do {
                        // Each pass records the chunk just read as prevBlock and moves startBlock
                        // to the block that chunk points at, which becomes the pending chunk, with
                        // writeBlock 11 past it. For example, chunks at 1 → 500 → 900 end with
                        // prevBlock 500, startBlock 900 and writeBlock 911. The walk continues
                        // only while the next chunk is valid, lies further on and points back to
                        // the one just left.
                        header.prevBlock = tempCurrent;
                        tempCurrent = indexHeader.blockIndex;
                        header.startBlock = tempCurrent >= 1 ? tempCurrent : 1;
                        header.writeBlock = indexHeader.blockIndex + 11;
                        header.writeBlock = header.writeBlock > cacheHeader.totalBlocks ? cacheHeader.totalBlocks : header.writeBlock;

                        if (indexHeader.blockIndex <= 1) {
                            break;
                        }


                        // A link at or past the end is not followed, and previous-cycle recovery
                        // is skipped.
                        if (indexHeader.blockIndex >= cacheHeader.totalBlocks) {
                            findFlip = false;
                            break;
                        }


                        //read another block
                        headerBuffer.position(0);
                        if (fileChannel.read(headerBuffer, indexHeader.blockIndex * CacheHeader.BLOCK_SIZE) < headerBuffer.capacity()) {
                            break;
                        }


                        headerBuffer.position(0);

                        indexHeader = readIndexBlock(headerBuffer, true);

                    } while (indexHeader != null && tempCurrent < indexHeader.blockIndex &&
                            indexHeader.prevBlock == header.prevBlock && tempCurrent > 1);

                    // Walks back from the previous cycle's last chunk along prevBlock, adding each
                    // chunk's entries, while the chunk lies at or past startBlock and so has not
                    // been overwritten in this cycle. lastIndexBlock ends at the earliest such
                    // chunk, or stays at totalBlocks if none is read, and it bounds the record
                    // scan below.
                    if (findFlip) {
                        // 沿prevBlock链回溯，确定上一周期数据的结束位置
                        int current = lastIndexBlock;
                        lastIndexBlock = header.totalBlocks;
                        while (current > 1 && current < cacheHeader.totalBlocks && current >= header.startBlock) {
                            headerBuffer.position(0);
                            if (fileChannel.read(headerBuffer, current * CacheHeader.BLOCK_SIZE) < headerBuffer.capacity()) {
                                break;
                            }


                            headerBuffer.position(0);
                            indexHeader = readIndexBlock(headerBuffer, true);


                            if (indexHeader == null) {
                                break;
                            }


                            int newIndex = indexHeader.prevBlock;
                            lastIndexBlock = current;
                            current = newIndex;
                        }
                    }

                    // Zero means there is no such bound, so the scan runs to the end of the file;
                    // e.g. 1,048,000 bytes gives 8188 blocks.
                    if (lastIndexBlock == 0) {
                        lastIndexBlock = (int) ((fileChannel.size() + CacheHeader.BLOCK_SIZE - 1) / CacheHeader.BLOCK_SIZE);
                    }


                    // Nothing lies between the pending chunk and the bound; the index is already
                    // built and the file is kept.
                    if (lastIndexBlock <= header.startBlock) {
                        return null;
                    }


                    //read body and recalculate the cache size
                    ByteBuffer buffer = bufferPool.obtain();

                    Vector<IndexEntry> loads = new Vector<IndexEntry>(63);

                    // Scans block by block from the pending chunk. A block that does not start a
                    // record is skipped one block at a time, and a record is skipped whole.
                    // Current-cycle records, which no flushed chunk lists, go to loads; older ones
                    // are added without replacing an entry already indexed. writeBlock moves past
                    // each current-cycle record.
                    int i = header.startBlock;
                    while (i < lastIndexBlock) {//读取所有index,此消耗时间
                        entryBuffer.position(0);
                        long filePos = i * CacheHeader.BLOCK_SIZE;

                        fileChannel.read(entryBuffer, filePos);

                        entryBuffer.position(0);

                        ObjectHeader objectHeader = ObjectHeader.readObjectHeader(entryBuffer);

                        if (objectHeader == null || objectHeader.keyLength == 0 || objectHeader.magic != ObjectHeader.COSS_OBJECT_HEADER_FLAG) {//这样的block不算
                            i++;
                            continue;
                        }


                        // Key bytes go into the pooled 1024-byte buffer at index 0, where readKey
                        // expects them.
                        ByteBuffer keyBuffer = ByteBuffer.wrap(buffer.array(), 0, objectHeader.keyLength);
                        long count = fileChannel.read(keyBuffer, filePos + ObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                        if (count == objectHeader.keyLength) {
                            keyBuffer.position(0);

                            ObjectHeader.readKey(keyBuffer, objectHeader.keyLength, objectHeader);

                            IndexEntry indexEntry = ObjectHeader.toIndexEntry(objectHeader, i);

                            // 当前周期
                            if (objectHeader.flags == header.version) {
                                //没有索引，需要建立新的索引
                                loads.add(indexEntry);
                            } else {
                                addToIndex(indexEntry, false, null);
                            }
                        }


                        // jump to next item block
                        int len = objectHeader.keyLength + ObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + objectHeader.valueLength + objectHeader.descLength;
                        // e.g. header 25 + key 20 + value 1000 + description 0 = 1045 bytes → 9
                        // blocks.
                        len = (len + CacheHeader.BLOCK_SIZE - 1) / CacheHeader.BLOCK_SIZE;//是向上取整
                        i += len;

                        if (objectHeader.flags == header.version) {
                            header.writeBlock = i;
                        }
                    }

                    //recycle
                    bufferPool.release(buffer);

                    return loads;
                } catch (IOException e) {
                    // An I/O error also falls through to the wipe below.
                    break;
                }
            }
        }


        // Reached for a tiny file or any failure above. The file is emptied, then block 0 gets a
        // fresh cache header and block 1 an empty index header whose blockIndex of 1 marks the end
        // of the chain.
        try {
            fileChannel.truncate(0);
        } catch (IOException e) {
        }

        // for index
        try {
            if (fileChannel.size() == 0) {
                headerBuffer.position(0);
                CacheHeader.writeHeader(headerBuffer, header);

                headerBuffer.position(CacheHeader.BLOCK_SIZE);
                IndexHeader idxHeader = new IndexHeader();
                idxHeader.blockIndex = 1;
                idxHeader.entryCount = 0;
                idxHeader.version = 0;
                idxHeader.prevBlock = 0;

                IndexHeader.writeIndexHeader(headerBuffer, idxHeader);

                // 150 bytes in all: 128 for block 0 plus the 22-byte index header at the start of
                // block 1.
                ByteBuffer buffer = ByteBuffer.wrap(headerBuffer.array(), 0, headerBuffer.position());
                fileChannel.write(buffer);
            }
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * 读取Index 信息
     */
    private IndexHeader readIndexBlock(ByteBuffer in, boolean immemryCacheIndex) {
        // Parses a chunk header and then its entries, feeding each to addToIndex, which keeps only
        // entries stamped with the chunk's version; the flag decides whether they replace slots
        // that are already filled.
        IndexHeader head = IndexHeader.readIndexHeader(in);//读header and index

        if (head == null) {
            return null;
        }

        // A chunk must fit its 11 blocks: 63 entries give 64 × 22 = 1408 bytes and pass, while 64
        // give 1430 and are rejected.
        if ((head.entryCount + 1) * IndexEntry.COSS_OBJECT_SIZE > CacheHeader.BLOCK_SIZE * 11) {
            return null;
        }

        for (int i = 0; i < head.entryCount; i++) {
            IndexEntry index = IndexEntry.readIndexEntry(in);
            addToIndex(index, immemryCacheIndex, head);
        }

        return head;
    }

    /**
     * 建立内存中 index对象
     */
    private void addToIndex(IndexEntry indexEntry, boolean immemryCacheIndex, IndexHeader indexHead) {
        // Skips null entries, a keyHash of 0 and blocks beyond capacity; with a chunk header it
        // also skips entries whose flags differ from the chunk's version.
        if (indexEntry == null || indexEntry.keyHash == 0) {
            return;
        }

        if (indexEntry.blockIndex >= header.totalBlocks) {
            return;
        }


        if (indexHead != null) {
            if (indexEntry.flags != indexHead.version) {
                return;
            }
        }

        // A size of 0 marks a removal. It is not counted, yet it is still stored below, so it
        // replaces the live entry and isExpired rejects it.
        if (indexEntry.size != 0) {
            totalBytes += indexEntry.size;
            valueCount++;
        }

        SparseArray<IndexEntry> array = slotIndex.get(indexEntry.keyHash);
        if (array == null) {
            array = new SparseArray<IndexEntry>(1);
            slotIndex.put(indexEntry.keyHash, array);
        }

        // An existing slot is replaced only when immemryCacheIndex is true, so in loadIndex the
        // records found by the block scan do not override entries taken from index chunks.
        if (array.get(indexEntry.slotId) == null || immemryCacheIndex) {
            array.put(indexEntry.slotId, indexEntry);
        }
    }

    private int alignUp(int size, int blockSize) {
        // Rounds up to the next multiple; the mask form needs blockSize to be a power of two, e.g.
        // 130 with 128 → (130 + 127) & ~127 = 256.
        return ((size + blockSize - 1) & ~(blockSize - 1));
    }

    public CacheEntry read(String key) {
        return read(key, 0);
    }

    public boolean contains(String objectKey_) {
        // Looks only at slot 0, and confirms the record header and the full key on disk without
        // reading the value or changing heat.
        if (TextUtils.isEmpty(objectKey_) || closed || !cacheFile.exists()) {
            return false;
        }

        try {
            rwLock.readLock().lock();
            int keyHash = objectKey_.hashCode();
            SparseArray<IndexEntry> array = slotIndex.get(keyHash);
            if (array == null || array.size() == 0) {
                return false;
            }

            IndexEntry indexEntry = array.get(0);
            if (indexEntry == null) {
                return false;
            }

            if (isExpired(indexEntry)) {
                return false;
            }

            int offset = indexEntry.blockIndex * CacheHeader.BLOCK_SIZE;


            ByteBuffer buffer = bufferPool.obtain();
            try {
                // 对象头读入缓冲区末尾，key从缓冲区开头读入
                buffer.position(999);
                // 1024 − 999 leaves exactly 25 bytes, so the read stops after one object header,
                // and the key can later go at the array start without overwriting it.
                if (fileChannel.read(buffer, offset) != ObjectHeader.COSS_OBJECT_HEADER_FIXSIZE) {
                    return false;
                }

                buffer.position(999);
                ObjectHeader objectHeader = null;

                objectHeader = ObjectHeader.readObjectHeader(buffer);

                // check all data
                if (objectHeader == null || (objectHeader.keyLength != ObjectHeader.keyBytes(objectKey_).length)
                        || (objectHeader.valueLength + objectHeader.descLength > MAX_VALUE_LEN) || objectHeader.keyLength > MAX_KEY_LEN) {
                    Log.w("ChocolateCache", "err cache data");
                    return false;
                }

                // step 3.2: read the objectKey from store
                offset += ObjectHeader.COSS_OBJECT_HEADER_FIXSIZE;
                ByteBuffer keyBuffer = ByteBuffer.wrap(buffer.array(), 0, objectHeader.keyLength);
                int readCount = fileChannel.read(keyBuffer, offset);
                if (objectHeader.keyLength != readCount) {
                    return false;
                }

                ObjectHeader.readKey(buffer, objectHeader.keyLength, objectHeader);

                if (objectKey_.equals(objectHeader.key)) {
                    return true;
                } else {
                    Log.w("ChocolateCache", "hash Conflict");
                }

            } catch (Throwable t) {
                Log.e("ChocolateCache", "read cache failed: " + t.getMessage());
                return false;
            }
        } finally {
            rwLock.readLock().unlock();
        }

        return false;
    }

    /**
     * Result of a hit: the value bytes, the description bytes (an empty array when none was
     * stored) and the heat after this read.
     */
    public class CacheEntry {
        public byte[] mData;
        public byte[] mDescription;
        public byte mHeated;

        public CacheEntry() {
        }
    }


    /**
     * Takes the write lock because a lookup can drop expired entries, raise heat and write the hit
     * count back. A miss returns null: empty key, closed or deleted file, no entry for the hash or
     * slot, an expired entry, or any mismatch or short read on disk.
     */
    public CacheEntry read(String objectKey, int slotId_) {
        if (TextUtils.isEmpty(objectKey)) {
            return null;
        }

        IndexEntry indexEntry = null;
        CacheEntry cacheEntry = null;

        long ts = 0l;

        try {
            rwLock.writeLock().lock();
            if (closed || !cacheFile.exists()) {
                return null;
            }

            ts = System.nanoTime();

            int keyHash = objectKey.hashCode();

            SparseArray<IndexEntry> array = slotIndex.get(keyHash);
            if (array == null) {
                return null;
            }

            // An empty inner array is removed so the hash no longer occupies slotIndex.
            if (array.size() == 0) {
                slotIndex.remove(keyHash);
                return null;
            }

            indexEntry = array.get(slotId_);
            if (indexEntry == null) {
                return null;
            }

            // Expired entries are dropped from the index on the way out, and the hash as well once
            // its last slot is gone.
            if (isExpired(indexEntry)) {
                array.remove(slotId_);
                if (array.size() == 0) {
                    slotIndex.remove(keyHash);
                }
                return null;
            }

            int offset = indexEntry.blockIndex * CacheHeader.BLOCK_SIZE;

            ByteBuffer buffer = bufferPool.obtain();
            try {
                // 对象头读入缓冲区末尾，key从缓冲区开头读入
                buffer.position(999);
                if (fileChannel.read(buffer, offset) != ObjectHeader.COSS_OBJECT_HEADER_FIXSIZE) {
                    return null;
                }

                buffer.position(999);
                ObjectHeader objectHeader = null;
                objectHeader = ObjectHeader.readObjectHeader(buffer);

                // check all data
                if (objectHeader == null || (objectHeader.keyLength != ObjectHeader.keyBytes(objectKey).length)
                        || (objectHeader.valueLength + objectHeader.descLength > MAX_VALUE_LEN) || objectHeader.keyLength > MAX_KEY_LEN) {
                    return null;
                }

                // step 3.2: read the objectKey from store
                offset += ObjectHeader.COSS_OBJECT_HEADER_FIXSIZE;
                ByteBuffer keyBuffer = ByteBuffer.wrap(buffer.array(), 0, objectHeader.keyLength);
                int readCount = fileChannel.read(keyBuffer, offset);
                if (objectHeader.keyLength != readCount) {
                    return null;
                }

                ObjectHeader.readKey(buffer, objectHeader.keyLength, objectHeader);

                if (objectKey.equals(objectHeader.key)) {
                    // step 3.3: read value from file
                    offset += objectHeader.keyLength;
                    // The value buffer is allocated for each hit, and its array is handed to the
                    // caller as mData.
                    keyBuffer = ByteBuffer.allocate(objectHeader.valueLength);
                    readCount = fileChannel.read(keyBuffer, offset);
                    if (readCount != objectHeader.valueLength) {
                        return null;
                    }

                    // step 3.4: read description
                    offset += objectHeader.valueLength;
                    ByteBuffer descBuffer = ByteBuffer.allocate(objectHeader.descLength);
                    readCount = fileChannel.read(descBuffer, offset);
                    if (readCount != objectHeader.descLength) {
                        return null;
                    }

                    cacheEntry = new CacheEntry();
                    cacheEntry.mData = keyBuffer.array();
                    cacheEntry.mDescription = descBuffer.array();
                    // Entries rebuilt from index chunks carry heat 0, so the count stored in the
                    // record header is taken over first.
                    if (indexEntry.heat == 0) {
                        indexEntry.heat = objectHeader.hits;
                    }
                    cacheEntry.mHeated = indexEntry.increaseHeat();//自增长，直接反映给上层
                    // Persists the count at heats 3, 6, … 30 (30 = maxFrequency ×
                    // frequencyDivisor); later hits stay in memory only.
                    if (!fifoMode && ((indexEntry.heat) % frequencyDivisor == 0) && indexEntry.heat <= maxFrequency * frequencyDivisor) {//采样周期，限制上限
                        objectHeader.hits = indexEntry.heat;

                        buffer.position(999);
                        ObjectHeader.writeObjectHeader(buffer, objectHeader);
                        buffer.position(999);
                        // Rewrites only the 25-byte header in place; the key, value and
                        // description are untouched.
                        fileChannel.write(buffer, indexEntry.blockIndex * CacheHeader.BLOCK_SIZE);
                    }
                }
            } catch (IOException e) {
                return null;
            } finally {
                bufferPool.release(buffer);
            }
        } finally {
            // Runs on every exit after the lock was taken, so a closed cache or a missing entry is
            // counted as a miss. A hit close to the write head is marked for refresh, and its
            // statistics wait until after the copy.
            boolean needRefresh = false;
            if (indexEntry != null && shouldRefresh(indexEntry) && cacheEntry != null) {
                needRefresh = true;
            } else {
                if (statistics != null) {
                    if (cacheEntry != null) {
                        long interval = (System.nanoTime() - ts) / 1000000;
                        statistics.readPerformace(interval);
                        statistics.hitProportion(true);
                    } else {
                        statistics.hitProportion(false);
                    }
                }
            }
            rwLock.writeLock().unlock();

            // The refresh runs only after the lock is released. writeEntry takes the write
            // lock itself. Statistics are recorded once on either path.
            if (needRefresh) {
                // writeEntry appends a fresh copy at the write head, and appendIndex replaces this
                // slot's index entry, so the hot entry moves out of the blocks about to be
                // overwritten.
                writeEntry(objectKey, slotId_, cacheEntry.mData, cacheEntry.mDescription, true);// 由于是内部流转，不统计为写入读取
                try {
                    rwLock.readLock().lock();
                    if (statistics != null && cacheEntry != null) {
                        long interval = (System.nanoTime() - ts) / 1000000;
                        statistics.readPerformace(interval);
                        statistics.hitProportion(true);
                    }
                } finally {
                    rwLock.readLock().unlock();
                }
            }
        }

        return cacheEntry;
    }


    /**
     * A plain field write without the lock; it affects later reads and shouldRefresh calls.
     */
    public void set2FIFO(boolean isOk) {
        fifoMode = isOk;
    }

    /**
     * Decides whether a hit should be copied forward: true when the entry is close enough to the
     * write head and hot enough relative to the average entry size.
     */
    protected boolean shouldRefresh(IndexEntry indexEntry) {
        if (fifoMode) {
            return false;
        }

        // 条目距离当前写入位置的block数
        int freshHit = indexEntry.flags == header.version ? ((header.totalBlocks - header.writeBlock) + indexEntry.blockIndex) : (indexEntry.blockIndex - header.writeBlock);

        // Current-cycle entries lie behind the head, so the distance runs to the end and wraps.
        // With totalBlocks 8192 and writeBlock 8000, an entry at block 300 is 192 + 300 = 492
        // blocks away; an older-cycle entry at 5000 with writeBlock 4000 is 1000 away.
        if (freshHit > evictThreshold) {// 不在即将被覆盖的区域内
            return false;
        }

        // Example: heat 9 gives weight 3. With an average entry of 2000 bytes the limit is 3 × 50
        // × 2000 = 300,000 bytes, so a distance of 492 blocks (62,976 bytes) triggers a refresh.
        // The average uses float division.
        int weight = indexEntry.heat / frequencyDivisor;
        weight = weight > maxFrequency ? maxFrequency : weight;

        // 热度权重乘以平均条目大小，距离小于该值时需要重新写入
        return freshHit * CacheHeader.BLOCK_SIZE < (int) (weight * baseWeight * ((float) totalBytes / valueCount));

    }

    /**
     * 外部回收缓存方法
     */
    public boolean remove(String objectKey_, int slotId_) {
        // Removal writes a marker rather than erasing. The entry gets size 0 and the current
        // version and is appended to the pending chunk, replacing the in-memory entry so that
        // isExpired rejects it; the record bytes stay on disk until overwritten. Returns true when
        // nothing is indexed for the key or slot, and false when the cache is closed or the chunk
        // flush fails. Statistics receive a size of 0.
        if (objectKey_ != null) {
            long time = 0L;
            try {
                rwLock.writeLock().lock();
                if (closed) {
                    return false;
                }
                reopenFile();
                time = System.nanoTime();

                int hash = objectKey_.hashCode();
                SparseArray<IndexEntry> array = slotIndex.get(hash);
                if (array == null) {
                    return true;
                }

                IndexEntry indexEntry = array.get(slotId_);
                if (indexEntry == null) {
                    return true;
                }

                indexEntry.size = 0;
                indexEntry.flags = header.version;
                boolean result = appendIndex(indexEntry);
                if (result && statistics != null) {
                    final long consume = (System.nanoTime() - time) / 1000000;
                    statistics.writePerformace(consume, indexEntry.size);
                }
                return result;
            } finally {
                rwLock.writeLock().unlock();
            }
        }
        return false;
    }

    public boolean remove(String objectKey_) {
        return remove(objectKey_, 0);
    }

    /**
     * Returns the slot ids of live entries under the key's hash, or null if there are none, and
     * prunes expired entries along the way. Matching is by hash alone; the key text on disk is not
     * compared here.
     */
    public int[] hasCategorys(String objectKey) {
        try {
            rwLock.writeLock().lock();
            if (closed) {
                return null;
            }


            int keyHash = objectKey.hashCode();
            SparseArray<IndexEntry> array = slotIndex.get(keyHash);
            if (array == null) {
                return null;
            }

            int size = array.size();
            if (size == 0) {
                slotIndex.remove(keyHash);
                return null;
            }

            List<Integer> cats = new ArrayList<Integer>(5);
            List<Integer> delete = new ArrayList<Integer>();
            // Walking from the end gives slot ids in descending order; removals wait until after
            // the loop so positions in the SparseArray stay fixed during the walk.
            for (int i = 1; i <= size; ++i) {//remove the expired
                IndexEntry indexEntry = array.valueAt(size - i);
                if (isExpired(indexEntry)) {
                    delete.add(indexEntry.slotId);
                } else {
                    cats.add(indexEntry.slotId);
                }
            }

            for (Integer slot : delete) {
                array.remove(slot.intValue());
            }

            if (array.size() == 0) {
                slotIndex.remove(keyHash);
            }

            if (cats.size() == 0) {
                return null;
            }

            int[] result = new int[cats.size()];
            int i = 0;
            for (Integer ct : cats) {
                result[i++] = ct;
            }
            return result;
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * @desc 判断内部是否含有某个槽位的内容
     */
    public boolean hasCache(String objectKey, int slotId) {
        // Answers from the in-memory index alone: any entry present for the slot counts, without
        // checking expiry or reading the file.
        try {
            rwLock.writeLock().lock();

            if (closed) {
                return false;
            }

            int keyHash = objectKey.hashCode();
            SparseArray<IndexEntry> array = slotIndex.get(keyHash);
            if (array == null) {
                return false;
            }

            int size = array.size();
            if (size == 0) {
                slotIndex.remove(keyHash);
                return false;
            }

            IndexEntry indexEntry = array.get(slotId);
            if (indexEntry != null) {
                return true;
            }
        } finally {
            rwLock.writeLock().unlock();
        }

        return false;
    }

    /**
     * Example with version 5, writeBlock 3000 and startBlock 2989. A v5 entry at 2000 is live, and
     * a v4 entry at 5000 is live because the head has not reached it. A v4 entry at 2995 is live
     * because the 11 blocks reserved for the pending chunk are overwritten only when compact
     * flushes it. A v4 entry at 1500 is expired, and size 0 always is.
     */
    private boolean isExpired(IndexEntry entry) {
        if (entry == null || entry.size == 0) {
            return true;
        }

        if (entry.flags == header.version && entry.blockIndex < header.writeBlock) {
            return false;
        }

        if (entry.flags + 1 == header.version && (entry.blockIndex >= header.writeBlock || (entry.blockIndex >= header.startBlock && entry.blockIndex < header.startBlock + 11))) {
            return false;
        }

        return true;
    }

    /**
     * Drops every expired entry and then every hash left with no slots. Both kinds of removal are
     * collected first and applied after each walk.
     */
    private void removeEmptyCategories() {
        int keyCount = slotIndex.size();
        List<Integer> array = new ArrayList<Integer>(1024);
        List<Integer> tmpIndexList = new ArrayList<Integer>(5);
        // clear expired index entries and empty categories
        for (int i = 1; i <= keyCount; ++i) {
            SparseArray<IndexEntry> tmp = slotIndex.valueAt(keyCount - i);
            int key = slotIndex.keyAt(keyCount - i);
            int size = tmp.size();
            for (int j = 1; j <= size; ++j) {
                IndexEntry tmpIndex = tmp.valueAt(size - j);
                if (isExpired(tmpIndex)) {
                    tmpIndexList.add(tmpIndex.slotId);
                }
            }//得到过期索引

            for (Integer slot : tmpIndexList) {
                tmp.remove(slot.intValue());
            }
            tmpIndexList.clear();

            if (tmp.size() == 0) {
                array.add(key);
            }
        }

        for (Integer ct : array) {
            slotIndex.remove(ct.intValue());
        }
    }

    //compact header
    private boolean compact(boolean threshold) {
        // Works in two phases. First, if the pending chunk holds at least one entry, it is written
        // to its reserved blocks at startBlock and the pointers move on. Second, when the write
        // head has reached the end or threshold is true, the ring wraps: the pointers go back to
        // blocks 1 and 12 and the version rises. Returns false only when the chunk write fails.
        int size = headerBuffer.position();
        if (size >= IndexEntry.COSS_OBJECT_SIZE * 2) {// 除索引头外至少有一个条目时写出索引块
            headerBuffer.position(0);

            IndexHeader indexHeader = new IndexHeader();
            indexHeader.blockIndex = header.writeBlock;
            // e.g. 63 entries leave the position at 1408, giving 1408 / 22 − 1 = 63.
            indexHeader.entryCount = (byte) ((size / IndexEntry.COSS_OBJECT_SIZE) - 1);
            indexHeader.version = header.version;
            indexHeader.prevBlock = header.prevBlock;
            IndexHeader.writeIndexHeader(headerBuffer, indexHeader);

            ByteBuffer out = ByteBuffer.wrap(headerBuffer.array(), 0, size);

            try {
                long addr = header.startBlock * CacheHeader.BLOCK_SIZE;
                fileChannel.write(out, addr);

                // The flushed chunk becomes prevBlock, its link target becomes the next pending
                // chunk, and 11 blocks are reserved there. Flushing at block 1 with writeBlock 400
                // leaves startBlock 400 and writeBlock 411.
                header.prevBlock = header.startBlock;
                header.startBlock = header.writeBlock;
                header.writeBlock += 11;

                headerBuffer.position(IndexEntry.COSS_OBJECT_SIZE);
            } catch (IOException e) {
                // Keeping the position leaves the entries pending, so appendIndex can take its own
                // entry back and report failure.
                headerBuffer.position(size);
                return false;
            }
        }


        if (!(header.writeBlock >= header.totalBlocks || threshold)) {
            // not need do savage compact.
            return true;
        }

        // clear index
        removeEmptyCategories();

        ByteBuffer buffer = bufferPool.obtain();
        // After the wrap, records of the ending cycle become the previous cycle and stay readable
        // until the head reaches them. The new block-1 header stores header.prevBlock, the last
        // chunk flushed in the ending cycle, which loadIndex follows back to recover them.
        header.startBlock = 1;
        header.writeBlock = 12;
        ++header.version;
        CacheHeader.writeHeader(buffer, header);

        IndexHeader indexHeader = new IndexHeader();
        buffer.position(CacheHeader.BLOCK_SIZE);
        indexHeader.blockIndex = 1;
        indexHeader.entryCount = 0;
        indexHeader.version = header.version;
        indexHeader.prevBlock = header.prevBlock;
        IndexHeader.writeIndexHeader(buffer, indexHeader);

        try {
            ByteBuffer o = ByteBuffer.wrap(buffer.array(), 0, buffer.position());
            // Writes 150 bytes at offset 0: the cache header in block 0 and the empty index header
            // at the start of block 1.
            fileChannel.write(o, 0);
        } catch (IOException e) {
        }

        bufferPool.release(buffer);

        return true;
    }

    private boolean appendIndex(IndexEntry indexEntry) {
        // Appends to the pending chunk and flushes it once another entry would not fit, which is
        // after the 63rd. If the flush fails, the entry is taken back and false is returned. On
        // success the in-memory index is updated, replacing any entry in the same slot.
        int currentPos = headerBuffer.position();
        IndexEntry.writeIndexEntry(headerBuffer, indexEntry);

        //header满了，先压缩
        if (headerBuffer.position() + IndexEntry.COSS_OBJECT_SIZE > headerBuffer.capacity()) {
            if (!compact(false)) {
                headerBuffer.position(currentPos);
                return false;
            }
        }

        addToIndex(indexEntry, true, null);
        return true;
    }


    /**
     * 保存数据到Cache
     */
    private boolean writeEntry(String objectKey, int slotId_, byte[] data, byte[] desc, boolean innerCall) {
        // Rejects an empty key and null or empty data. The record is appended at writeBlock, the
        // ring wraps first if it or free disk space is short, and the index entry is appended
        // afterwards. innerCall marks refresh copies made by read, which are not counted as
        // writes.
        if (TextUtils.isEmpty(objectKey) || data == null || data.length == 0) {
            return false;
        }

        ObjectHeader objectHeader = new ObjectHeader((byte) 0, data.length,
                (short) (desc == null ? 0 : desc.length), objectKey, slotId_);

        // Limits: key up to 1024 bytes, value plus description up to 15 MiB, and description up to
        // 32767 bytes so it fits the short descLength.
        if ((objectHeader.keyLength > MAX_KEY_LEN) || (data.length + (short) (desc == null ? 0 : desc.length) > MAX_VALUE_LEN) || data.length == 0
                || (desc != null && desc.length > Short.MAX_VALUE)) {
            return false;
        }

        try {
            rwLock.writeLock().lock();
            if (closed) {
                return false;
            }
            reopenFile();
            long time = System.nanoTime();

            int dataLength = objectHeader.valueLength;
            dataLength += objectHeader.keyLength + ObjectHeader.COSS_OBJECT_HEADER_FIXSIZE;
            dataLength += objectHeader.descLength;
            // e.g. header 25 + key 20 + value 1000 = 1045 bytes → 9 blocks, or 1152 bytes on disk.
            int blockCount = (dataLength + CacheHeader.BLOCK_SIZE - 1) / CacheHeader.BLOCK_SIZE;


            if (cacheFile.exists()) {
                // 检查磁盘剩余空间
                StatFs stat = new StatFs(cacheFile.getAbsolutePath());
                long availableBytes = 0;
                if (Build.VERSION.SDK_INT >= 18) {
                    availableBytes = stat.getAvailableBytes();
                } else {
                    long availableBlocks = stat.getAvailableBlocks();
                    availableBytes = availableBlocks * stat.getBlockSize();
                }
                //锁内考虑，不会有多个线程竞争。
                boolean hasSpace = header.writeBlock + blockCount <= header.totalBlocks && availableBytes >= blockCount * CacheHeader.BLOCK_SIZE;
                if (!hasSpace && !compact(true)) {
                    return false;
                }
            } else {
                return false;
            }

            // Stamped after any wrap, so the record and its index entry carry the new version.
            objectHeader.flags = header.version;
            IndexEntry indexEntry = ObjectHeader.toIndexEntry(objectHeader, header.writeBlock);

            ByteBuffer buffer = bufferPool.obtain();
            try {
                entryBuffer.position(0);

                ObjectHeader.writeObjectHeader(entryBuffer, objectHeader);

                entryBuffer.position(0);
                // Key bytes pass through a pooled 1024-byte buffer, which MAX_KEY_LEN keeps large
                // enough.
                ByteBuffer keyBuffer = ByteBuffer.wrap(buffer.array(), 0, (int) objectHeader.keyLength);
                ObjectHeader.writeKey(keyBuffer, objectHeader);
                keyBuffer.position(0);

                ByteBuffer[] b = null;
                if (desc != null)
                    b = new ByteBuffer[]{entryBuffer, keyBuffer, ByteBuffer.wrap(data), ByteBuffer.wrap(desc)};
                else
                    b = new ByteBuffer[]{entryBuffer, keyBuffer, ByteBuffer.wrap(data)};

                fileChannel.position(header.writeBlock * CacheHeader.BLOCK_SIZE);
                // One gathering write of header, key, value and description starting at writeBlock
                // × 128; the padding up to the block boundary is not written.
                fileChannel.write(b);
                header.writeBlock += blockCount;

                if (!appendIndex(indexEntry)) {
                    // Rolling writeBlock back frees the blocks for the next write; the bytes
                    // already written stay on disk with no index entry pointing at them.
                    header.writeBlock -= blockCount;
                    return false;
                } else {
                    if (statistics != null && !innerCall) {//内部再次写入不再记录
                        final long consume = (System.nanoTime() - time) / 1000000;
                        statistics.writePerformace(consume, indexEntry.size);
                    }
                }
            } catch (IOException e) {
                return false;
            } catch (OutOfMemoryError e) {
                return false;
            } finally {
                bufferPool.release(buffer);
            }

        } finally {
            rwLock.writeLock().unlock();
        }

        return true;
    }

    public boolean write(String key, int slot, byte[] value, byte[] description) {
        return writeEntry(key, slot, value, description, false);
    }

    /**
     * Overloads without a slot store into slot 0, the slot that read(key), remove(key) and
     * contains use.
     */
    public boolean write(String key, byte[] value, byte[] description) {
        return writeEntry(key, 0, value, description, false);
    }

    public boolean write(String key, byte[] value) {
        return writeEntry(key, 0, value, null, false);
    }

    /**
     * Truncating to one block keeps the cache header in block 0. The pointers return to their
     * empty-cache values, the in-memory index and pending chunk are emptied, and the version is
     * left unchanged.
     */
    public boolean clear() {
        try {
            rwLock.writeLock().lock();
            if (closed) {
                return false;
            }

            reopenFile();

            try {
                fileChannel.truncate(CacheHeader.BLOCK_SIZE);
            } catch (IOException e) {
                return false;
            }

            headerBuffer.position(IndexEntry.COSS_OBJECT_SIZE);
            slotIndex.clear();
            header.writeBlock = 12;
            header.startBlock = 1;
            header.prevBlock = 0;
            return true;
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Size of the file on disk, read without the lock; an I/O error gives 0.
     */
    public long getCacheSize() {
        long size = 0l;
        try {
            size = fileChannel.size();
        } catch (IOException e) {
        }
        return size;
    }

    /**
     * Watches the cache file's parent directory for DELETE. onEvent receives the file name
     * relative to that directory, so the pooled instance is found by joining the two into an
     * absolute path, which matches the pool key when open was given an absolute path.
     */
    class CacheDirObserver extends FileObserver {
        private String directory;

        public CacheDirObserver(String cacheDir, String fileName) {
            super(cacheDir, FileObserver.DELETE);
            directory = cacheDir;
        }

        @Override
        public void onEvent(int event, String path) {
            if ((event & FileObserver.ALL_EVENTS) == FileObserver.DELETE) {
                CossCache cache;
                // The pool lookup holds the class monitor, but releaseFileHandles runs after the
                // monitor is released. So this thread never holds the monitor while waiting for
                // the write lock, which close acquires while holding the monitor.
                synchronized (CossCache.class) {
                    cache = pool.get(new File(directory, path).getAbsolutePath());
                }
                if (cache != null) {
                    cache.releaseFileHandles();
                }
            }
        }
    }

    /**
     * Reuses 1024-byte heap buffers, most recently released first, and keeps up to five; buffers
     * released beyond that are dropped. The list is synchronized, so concurrent contains calls can
     * obtain buffers under the read lock.
     */
    static class BufferPool {
        private final int poolSize = 5;
        private List<ByteBuffer> buffers;

        BufferPool() {
            buffers = new ArrayList<ByteBuffer>();
        }

        public ByteBuffer obtain() {
            ByteBuffer buffer = null;
            synchronized (buffers) {
                int size = buffers.size();
                if (size > 0) {
                    buffer = buffers.get(size - 1);
                    buffers.remove(size - 1);
                    buffer.position(0);
                } else {
                    buffer = ByteBuffer.allocate(1024);
                }
            }
            return buffer;
        }

        public void release(ByteBuffer buffer) {
            if (buffer == null) {
                return;
            }
            synchronized (buffers) {
                if (buffers.size() < poolSize) {
                    buffers.add(buffer);
                }
            }
        }

        /**
         * Called from close to drop every pooled buffer.
         */
        public void clear2() {
            synchronized (buffers) {
                buffers.clear();
            }
        }
    }

    private BufferPool bufferPool = new BufferPool();

}
