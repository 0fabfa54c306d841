package sk.dorvaro.geometry.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Random;

import sk.dorvaro.geometry.AboutActivity;
import sk.dorvaro.geometry.R;

/**
 * Singleton, reports any uncaught exceptions to mail
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Created by getInstance. init must run before a crash, because it installs the handler and
     * sets the context and previous handler that uncaughtException uses.
     */
    private static CrashReporter instance;
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    private Context contextApp = null;

    // Directory we store the stack trace files
    String filesDirPath;

    String versionName;
    String packageName;
    String phoneModel;
    String androidVersion;
    String board;
    String brand;
    String device;
    String display;
    String fingerprint;
    String host;
    String buildId;
    String reservedInfo;
    String buildModel;
    String product;
    String tags;
    long time;
    String type;
    String buildUser;

    /**
     * Initialize
     *
     * @param context
     */
    public final void init(Context context) {
        // Order matters: the current default is saved before this instance replaces it. Otherwise
        // the saved handler would be this instance, and chaining would call itself. A second call
        // to init keeps the handler saved by the first.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        // Get information about the Package
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        // If the package lookup fails, all of these fields, filesDirPath included, stay null and
        // reports print "null" for them. contextApp is still set below.
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Version
            versionName = pi.versionName;
            // Package name
            packageName = pi.packageName;
            // Files dir for storing the stack trace files
            filesDirPath = context.getFilesDir().getAbsolutePath();
            // Device model
            phoneModel = android.os.Build.MODEL;
            // Android version
            androidVersion = android.os.Build.VERSION.RELEASE;

            board = android.os.Build.BOARD;
            brand = android.os.Build.BRAND;
            device = android.os.Build.DEVICE;
            display = android.os.Build.DISPLAY;
            fingerprint = android.os.Build.FINGERPRINT;
            host = android.os.Build.HOST;
            buildId = android.os.Build.ID;
            buildModel = android.os.Build.MODEL;
            product = android.os.Build.PRODUCT;
            tags = android.os.Build.TAGS;
            time = android.os.Build.TIME;
            type = android.os.Build.TYPE;
            buildUser = android.os.Build.USER;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.contextApp = context;
    }

    /**
     * Calculates the free memory of the device. This is based on an inspection of the filesystem, which in android devices is stored in EMMC
     *
     * @return Number of bytes available on EMMC
     */
    @SuppressWarnings("deprecation")
    private static long getAvailableInternalMemory() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // getBlockSize returns an int, but it is stored as a long, so the product is computed in
        // long. For example, 2,000,000 blocks × 4096 bytes = 8,192,000,000, which is beyond the
        // int range.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Calculates the total memory of the device. This is based on an inspection of the filesystem, which in android devices is stored in EMMC
     *
     * @return Total number of bytes on EMMC
     */
    @SuppressWarnings("deprecation")
    private static long getTotalInternalMemory() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Widened to long here too, so the product does not overflow int.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Reads the device info
     *
     * @param context
     */
    private void readBuildInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Version
            versionName = pi.versionName;
            // Package name
            packageName = pi.packageName;
            // Files dir for storing the stack trace files
            filesDirPath = context.getFilesDir().getAbsolutePath();
            // Device model
            phoneModel = android.os.Build.MODEL;
            // Android version
            androidVersion = android.os.Build.VERSION.RELEASE;

            board = android.os.Build.BOARD;
            brand = android.os.Build.BRAND;
            device = android.os.Build.DEVICE;
            display = android.os.Build.DISPLAY;
            fingerprint = android.os.Build.FINGERPRINT;
            host = android.os.Build.HOST;
            buildId = android.os.Build.ID;
            buildModel = android.os.Build.MODEL;
            product = android.os.Build.PRODUCT;
            tags = android.os.Build.TAGS;
            time = android.os.Build.TIME;
            type = android.os.Build.TYPE;
            buildUser = android.os.Build.USER;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same newline-separated lines as the header of a crash report.
     */
    private String getDeviceInfo() {
        String divider = "\n";
        String deviceInfo = "";

        // Version
        deviceInfo += "Version : " + versionName;
        deviceInfo += divider;

        deviceInfo += "Phone Model : " + phoneModel;
        deviceInfo += divider;

        deviceInfo += "Android Version : " + androidVersion;
        deviceInfo += divider;

        deviceInfo += "User : " + buildUser;
        deviceInfo += divider;

        deviceInfo += "Total Internal memory : " + getTotalInternalMemory();
        deviceInfo += divider;

        deviceInfo += "Available Internal memory : " + getAvailableInternalMemory();
        deviceInfo += divider;

        return deviceInfo;
    }

    /**
     * Runs on the crashing thread. It builds the report in memory, writes it to a private file,
     * then hands the exception on to the saved previous handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        String report = "";
        String divider = "\n";

        report += "Error Report collected on : " + new Date().toString();
        report += divider;
        report += divider;
        report += "Informations :";
        report += divider;
        report += "==============";
        report += divider;
        report += divider;
        report += "Version : " + versionName;
        report += divider;

        report += "Phone Model : " + phoneModel;
        report += divider;

        report += "Android Version : " + androidVersion;
        report += divider;

        report += "User : " + buildUser;
        report += divider;

        report += "Total Internal memory : " + getTotalInternalMemory();
        report += divider;

        report += "Available Internal memory : " + getAvailableInternalMemory();
        report += divider;

        report += divider;
        report += divider;

        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        exception.printStackTrace(printWriter);

        report += "Stack : \n";
        report += "======= \n";
        report += stackTrace.toString();
        report += divider;

        report += "Cause : \n";
        report += "======= \n";
        Throwable cause = exception.getCause();
        while (cause != null) {
            stackTrace.getBuffer().setLength(0);
            cause.printStackTrace(printWriter);
            report += stackTrace.toString();
            cause = cause.getCause();
        }

        printWriter.close();
        report += "****  End of current Report ***";
        // Write failures are ignored so that the exception still reaches the previous handler.
        try {
            Random generator = new Random();
            // nextInt(99999) yields 0 to 99998. A repeated number reuses the file name, and
            // MODE_PRIVATE overwrites the earlier report.
            int random = generator.nextInt(99999);
            String fileName = "stack-" + random + ".stacktrace";
            FileOutputStream trace = contextApp.openFileOutput(fileName, Context.MODE_PRIVATE);
            trace.write(report.getBytes());
            trace.close();
        } catch (IOException ioe) {
        }

        // Must stay last: the previous handler usually ends the process, so anything after this
        // call may never run.
        defaultUncaughtExceptionHandler.uncaughtException(thread, exception);
    }


    /**
     * Creates the instance on the first call. Later calls return the same one.
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * Opens a chooser for apps that accept message/rfc822. Starting it from a non-Activity context
     * without FLAG_ACTIVITY_NEW_TASK throws.
     */
    private static void sendReportByEmail(Context context, String report) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String extra_subject = context.getResources().getString(R.string.W) + " " + context.getString(R.string.H) + " "
                + AboutActivity.getVersionName(context);
        String extra_text = context.getResources().getString(R.string.V)
                + "\n\n" + report + "\n\n";
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{context.getString(R.string.ac)});
        intent.putExtra(Intent.EXTRA_TEXT, extra_text);
        intent.putExtra(Intent.EXTRA_SUBJECT, extra_subject);
        intent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(intent, "Title:"));
    }

    // Save the stack trace to a file in the app's files directory
    private void saveStackTrace(String report) {
        try {

            // Define the File Path and its Name
            Random generator = new Random();
            // Same 0 to 99998 naming as in uncaughtException, so a clash overwrites an existing
            // trace.
            int random = generator.nextInt(99999);
            String fileName = "stack-" + random + ".stacktrace";
            FileOutputStream trace = contextApp.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            trace.write(report.getBytes());
            trace.close();
        } catch (IOException ioe) {
        }
    }

    /**
     * Returns bare file names, which callers join with filesDirPath. File.list returns null if the
     * directory cannot be read and guarantees no order.
     */
    private String[] listStackTraces() {
        File dir = new File(filesDirPath + "/");
        // Try to create the files folder if it doesn't exist
        dir.mkdir();

        // Filter for ".stacktrace" files
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".stacktrace");
            }
        };
        return dir.list(filter);
    }

    // Check if any stack trace exists
    public final boolean hasStackTraces() {
        return listStackTraces().length > 0;
    }

    /**
     * Function to send the stack trace files using an Intent. A simple email
     * app will be loaded to send all the stack trace files.
     *
     * @param context Context
     */
    @SuppressWarnings("unused")
    public final void sendStackTraces(Context context) {
        try {
            if (hasStackTraces()) {
                String[] list = listStackTraces();
                String report = "";
                String line = "";

                // Only the first traces are read, but every trace file is deleted
                for (int i = 0; i < list.length; i++) {
                    // i <= 5 admits indices 0 through 5, so up to six traces are read. The listing
                    // has no fixed order, so these are not necessarily the oldest or the newest.
                    if (i <= 5) {
                        report += "New Trace collected :\n";
                        report += "=====================\n ";
                        String filePath = filesDirPath + "/" + list[i];
                        BufferedReader reader = new BufferedReader(new FileReader(filePath));
                        while ((line = reader.readLine()) != null) {
                            report += line + "\n";
                        }
                        reader.close();
                    }
                    // Every file is deleted before the chooser opens. The traces are gone even if
                    // the user cancels sending.
                    File file = new File(filesDirPath + "/" + list[i]);
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                String extra_subject = context.getResources().getString(R.string.W) + " " + context.getString(R.string.H) + " " + AboutActivity.getVersionName(context);
                String extra_text = context.getResources().getString(R.string.V) + "\n\n" + report + "\n\n";
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.ac)});
                intent.putExtra(Intent.EXTRA_TEXT, extra_text);
                intent.putExtra(Intent.EXTRA_SUBJECT, extra_subject);
                intent.setType("message/rfc822");
                context.startActivity(Intent.createChooser(intent, "Title:"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Function to delete all the stack trace files from the app's files directory
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final void deleteStackTraces() {

        // Every exception is swallowed, including a null listing. A failed delete leaves the file
        // in place for the next call.
        try {
            String[] list = listStackTraces();

            for (String fileName : list) {
                File file = new File(filesDirPath + "/" + fileName);
                file.delete();
            }

        } catch (Exception e) {
        }

    }
}
