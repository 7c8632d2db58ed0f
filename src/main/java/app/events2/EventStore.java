/*
 * Stores crash events as JSON text files in per-session directories and keeps the number of
 * countable events within the limit from the current settings. persistEvent serializes the event,
 * names the file from a per-instance counter and writes it. It then uses EventFileFilter and
 * EventPrefixComparator to delete the oldest countable files above the limit. Other methods list
 * report files and session ids in descending name order, and the static helpers read and write
 * whole files as UTF-8.
 */
package app.events2;

import android.util.Log;

import encoding.SerializerOptions;
import encoding.SerializerSettings;
import encoding.SerializerWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import model.CrashEvent;
import serialization.EventSerializerConfig;
import settings.SettingsHolder;
import settings.SettingsProvider;

public final class EventStore {
    public static final Charset utf8 = Charset.forName("UTF-8");
    /**
     * Length of "event" plus the ten-digit counter, so EventPrefixComparator compares whole event
     * numbers and ignores any "_" suffix.
     */
    public static final int maxPrefixLength = 15;
    public static final EventSerializerConfig serializer = new EventSerializerConfig();
    public static final ReverseNameComparator reverseNameComparator = new ReverseNameComparator();
    public static final ReportFileFilter reportFileFilter = new ReportFileFilter();
    /**
     * Starts at zero for each EventStore. getAndIncrement gives concurrent callers distinct
     * numbers.
     */
    public final AtomicInteger eventCounter = new AtomicInteger(0);
    public final FileStore fileStore;
    public final SettingsProvider settingsProvider;

    public EventStore(FileStore fileStore, SettingsHolder settingsHolder) {
        this.fileStore = fileStore;
        this.settingsProvider = settingsHolder;
    }

    public static void deleteAll(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((File) it.next()).delete();
        }
    }

    /**
     * Reads in 8192-byte chunks until read returns -1 or 0. All bytes are decoded at once, so a
     * multibyte character split across two chunks stays intact.
     */
    public static String readText(File file) throws IOException {
        byte[] bArr = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read > 0) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    return new String(byteArrayOutputStream.toByteArray(), utf8);
                }
            }
        }
    }

    public static void writeText(File file, String str) throws IOException {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), utf8)) {
            outputStreamWriter.write(str);
        }
    }

    /**
     * Priority and pending reports are merged and sorted together by descending name. The regular
     * reports, sorted the same way, are then appended after them, so all priority and pending
     * files come first.
     */
    public final ArrayList listReportFiles() {
        ArrayList arrayList = new ArrayList();
        FileStore fileStore = this.fileStore;
        arrayList.addAll(FileStore.safeList(fileStore.priorityReportsDir.listFiles()));
        arrayList.addAll(FileStore.safeList(fileStore.pendingReportsDir.listFiles()));
        Collections.sort(arrayList, reverseNameComparator);
        List reports = FileStore.safeList(fileStore.reportsDir.listFiles());
        Collections.sort(reports, reverseNameComparator);
        arrayList.addAll(reports);
        return arrayList;
    }

    /**
     * Session directory names in descending string order.
     */
    public final NavigableSet listSessionIds() {
        return new TreeSet(FileStore.safeList(this.fileStore.sessionsDir.list())).descendingSet();
    }

    public final void persistEvent(CrashEvent crashEvent, String str, boolean excludeFromLimit) {
        FileStore fileStore = this.fileStore;
        // The limit is read from the settings on each call, so a change applies to the next
        // persisted event.
        int maxEvents = ((SettingsHolder) this.settingsProvider).settingsRef.get().getSessionLimits().maxEventsPerSession;
        SerializerSettings settings = EventSerializerConfig.serializerSettings;
        StringWriter stringWriter = new StringWriter();
        try {
            SerializerOptions options = settings.options;
            SerializerWriter serializerWriter = new SerializerWriter(stringWriter, options.objectEncoders, options.valueEncoders, options.fallbackEncoder, options.ignoreNullValues);
            serializerWriter.writeObject(crashEvent);
            serializerWriter.finish();
            serializerWriter.jsonWriter.flush();
        } catch (IOException unused) {
        }
        String stringWriter2 = stringWriter.toString();
        // Pads the counter to ten digits, so 42 becomes "0000000042" and string order matches
        // numeric order for counts up to ten digits.
        String format = String.format(Locale.US, "%010d", new Object[]{Integer.valueOf(this.eventCounter.getAndIncrement())});
        // Events excluded from the per-session limit end with "_" and are skipped by EventFileFilter
        String fileName = android.support.v4.media.b_2.a("event", format, excludeFromLimit ? "_" : "");
        try {
            writeText(fileStore.getSessionFile(str, fileName), stringWriter2);
        } catch (IOException e2) {
            Log.w("FirebaseCrashlytics", "Could not persist event for session ".concat(String.valueOf(str)), e2);
        }
        EventFileFilter eventFileFilter = new EventFileFilter();
        File file = new File(fileStore.sessionsDir, str);
        // Creates the session directory if needed before it is listed.
        file.mkdirs();
        List events = FileStore.safeList(file.listFiles(eventFileFilter));
        // Sorted ascending by name prefix, so the lowest counter value comes first and is deleted
        // first.
        Collections.sort(events, new EventPrefixComparator());
        // Deletes from the front until at most maxEvents files remain. With a limit of 3 and five
        // matching files, the two lowest-numbered files are removed. Files ending in "_" are never
        // listed, so they are not counted and are not deleted here.
        int size = events.size();
        Iterator it = events.iterator();
        while (it.hasNext()) {
            int i = size - 1;
            if (size <= maxEvents) {
                return;
            }
            FileStore.deleteFile((File) it.next());
            size = i;
        }
    }
}
