/*
 * Builds one Intent from target/start-args, starts it as a service, a broadcast or an activity,
 * and then plays the listed actions one by one. After the start and after each action, settle runs
 * the looper through step, answering permissions, starting what the app asked for and tearing down
 * what finished, until the printed view tree stops changing. Only then does show print the tree
 * and write a PNG. The activities deque is the runner's own back stack, with its head as the top
 * screen; launch pushes onto it and step pops from it. Catching AppExit sets ended, which stops
 * settle and every later action.
 */
package com.ralrevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;
import com.valvolia.lib.LocalFtpServer;

import backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

/**
 * The start command (see README): runs the app on Robolectric with its servers on 127.0.0.1.
 * Starts the backend stand-in (stubs/server) and an FTP server first.
 * Reads target/start-args, one word per line: the component to start (an activity, a service or a
 * broadcast receiver; none = the manifest's launcher), -a ACTION, am extras (--es/--ei/--el/--ez/--ef key value, --esal key a,b;
 * --ep key class json for a Parcelable made by the class's parse), then after "--"
 * one action per line: click ID | type ID TEXT | pick ID N | back | wait MS | start COMPONENT [extras] |
 * post EVENTCLASS [JSON] (on the app's EventBus) | swipe ID left|right|up|down |
 * link ID TEXT (a tap on the link with that text in the page of the web view #ID or inside it) | enter ID |
 * result FILE (what a gallery outside the app hands back for the screen's last request: the file).
 * Prints the screen's view tree (and the newest toast) and writes a PNG under target/start after the start and each action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The head is the top screen: push and peek both work on the head.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * getLastRequestedPermission keeps returning the same request, so this marks it as answered
     * and step grants each request only once.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Set once AppExit is caught; settle returns early and the action loop stops.
     */
    private boolean ended;
    private final File out = new File("target/start");
    /**
     * Numbers the PNGs: the start is 00.png, the first action 01.png, and so on.
     */
    private int shot;
    /**
     * Toast count at the last show; a toast is printed only when the count has grown since.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        // Sends Robolectric's and the app's log to stdout, in between the SCREEN output.
        ShadowLog.stream = System.out;
        List<String> args = new ArrayList<>(Files.readAllLines(new File("target/start-args").toPath(), StandardCharsets.UTF_8));
        // Blank lines are dropped, so they count neither as words nor as actions.
        args.removeIf(String::isEmpty);
        // Splits on the first "--" line; for example Foo, --es, k, v, --, click ok gives the words
        // Foo --es k v and the single action "click ok". Without "--", every line is a start word.
        int split = args.indexOf("--");
        List<String> actions = split < 0 ? new ArrayList<>() : args.subList(split + 1, args.size());
        List<String> words = split < 0 ? args : args.subList(0, split);
        out.mkdirs();
        // Both servers run before System.exit is trapped, and the finally block stops both.
        LocalFtpServer ftp = new LocalFtpServer(app, new File("target/ftp-root"));
        Backend backend = new Backend();
        AppExit.trap();
        try {
            Intent intent = new Intent();
            int i = 0;
            // A first word not starting with "--" is the component; otherwise the manifest's
            // launcher is looked up.
            if (!words.isEmpty() && !words.get(0).startsWith("--")) {
                intent.setComponent(new ComponentName(app, words.get(i++)));
                // a named screen starts where the splash has been: the app's server set up
                DataInvokeUtil.ServerURL = app.getString(R.string.apihost);
                DataInvokeUtil.initLanmeLorApi();
                com.fenralia.app.assembly.app.AppDoSomething.doSomething.initMust(app);
                com.fenralia.app.assembly.app.AppDoSomething.doSomething.initNormal();
            } else {
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                if (found.isEmpty()) throw new IllegalStateException("the manifest names no launcher");
                // The first activity that answers MAIN/LAUNCHER in this package is started.
                intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
            }
            // Each -a takes 2 words, --ep 4 and any other flag 3. For example, after Foo, the
            // words -a VIEW --ei n 5 take i from 1 to 3 to 6.
            while (i + 2 <= words.size()) {
                if (words.get(i).equals("-a")) {
                    intent.setAction(words.get(i + 1));
                    i += 2;
                } else if (words.get(i).equals("--ep")) {
                    putParcelable(intent, words.get(i + 1), words.get(i + 2), words.get(i + 3));
                    i += 4;
                } else {
                    putExtra(intent, words.get(i), words.get(i + 1), words.get(i + 2));
                    i += 3;
                }
            }
            // The class decides how the intent is started.
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            System.out.println("START " + intent.getComponent().getClassName() + " " + intent.getExtras());
            if (Service.class.isAssignableFrom(type)) {
                startService(intent);
            } else if (android.content.BroadcastReceiver.class.isAssignableFrom(type)) {
                // The broadcast is delivered through the looper, which settle then runs.
                app.sendBroadcast(intent);
            } else {
                launch(intent);
            }
            settle();
            show("start");
            for (String action : actions) {
                if (ended) break;
                System.out.println("ACTION " + action);
                try {
                    // Trimmed, so leading or trailing spaces do not shift the split words.
                    act(action.trim());
                } catch (AppExit exit) {
                    // After the app ends, settle and show still run once, so the last screen is
                    // recorded.
                    System.out.println("APP ENDED: " + exit.getMessage());
                    ended = true;
                }
                settle();
                show(action);
            }
        } finally {
            AppExit.release();
            backend.stop();
            ftp.stop();
        }
    }

    /** --ep key class json: the class's parse(String) or parse(JSONObject) of the JSON. */
    private static void putParcelable(Intent intent, String key, String type, String json) throws Exception {
        // The static parse(String) is preferred; parse(JSONObject) is the fallback. Either must
        // return a Parcelable, or the cast below throws.
        Class<?> parcelable = Class.forName(type);
        Object value;
        try {
            value = parcelable.getMethod("parse", String.class).invoke(null, json);
        } catch (NoSuchMethodException e) {
            value = parcelable.getMethod("parse", JSONObject.class).invoke(null, new JSONObject(json));
        }
        intent.putExtra(key, (Parcelable) value);
    }

    private static void putExtra(Intent intent, String flag, String key, String value) {
        switch (flag) {
            case "--es": intent.putExtra(key, value); break;
            case "--ei": intent.putExtra(key, Integer.parseInt(value)); break;
            case "--el": intent.putExtra(key, Long.parseLong(value)); break;
            case "--ez": intent.putExtra(key, Boolean.parseBoolean(value)); break;
            case "--ef": intent.putExtra(key, Float.parseFloat(value)); break;
            // Splits on commas: "a,b" gives the list [a, b].
            case "--esal": intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.split(",")))); break;
            default: throw new IllegalArgumentException("unknown extra flag " + flag);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        // An implicit intent is resolved to the app's first matching activity; if none matches, it
        // is one for another app, such as a browser or gallery, and is only printed.
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("OUTSIDE THE APP " + intent);
                return;
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        // An intent naming an activity that is not in the manifest is printed and skipped rather
        // than built.
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            System.out.println("NO SUCH ACTIVITY " + intent);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The screen below is paused and stopped, as on a device when a new one covers it, and the
        // new one is set up and becomes the head.
        if (!activities.isEmpty()) activities.peek().pause().stop();
        activities.push(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Starts what the app asked to start, grants the permissions it asks for, ends what finished
     * (handing its result back), and runs the looper until the screen stays the same.
     */
    private void settle() throws Exception {
        String last = null;
        // At most 100 rounds; the loop stops once the tree has come out the same 3 rounds in a
        // row. For example, the trees A B B B B give same counts 0 0 1 2 3 and stop after round 5.
        for (int same = 0, round = 0; same < 3 && round < 100 && !ended; round++) {
            try {
                step();
            } catch (AppExit exit) {
                System.out.println("APP ENDED: " + exit.getMessage());
                ended = true;
                return;
            }
            // Real time for work on other threads, such as requests to the Backend, to post its
            // results back to the looper.
            Thread.sleep(50);
            // Drawing first lets animations driven by drawing move on before the tree is compared.
            drawFrame();
            // Run each round, as TextureViews can appear or get laid out at any point.
            for (View root : windows()) giveSurfaces(root);
            String now = tree();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
    }

    /**
     * Weak keys, so each TextureView gets its surface once and views that are gone can still be
     * collected.
     */
    private final java.util.Set<View> surfaced = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** A laid-out TextureView gets its surface, as the system's renderer would give it (Robolectric gives none). */
    private void giveSurfaces(View view) {
        // surfaced.add comes last, so a view is only marked once it has had the callback.
        if (view instanceof android.view.TextureView && view.getWidth() > 0 && view.isAttachedToWindow()
                && ((android.view.TextureView) view).getSurfaceTextureListener() != null && surfaced.add(view)) {
            ((android.view.TextureView) view).getSurfaceTextureListener()
                    .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    private void step() throws Exception {
        // what is due now; an animation that posts itself again while the clock stands (a
        // gallery's fling) gets a bounded number of runs, as frames would give it on a device
        for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // One task at a time, so the cap of 1000 applies.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
        while ((next = shadowOf(app).getNextStartedActivity()) != null) launch(next);
        if (!activities.isEmpty()) {
            Activity top = activities.peek().get();
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("PERMISSIONS granted " + Arrays.toString(request.requestedPermissions));
                // Granting in the shadow application first means permission checks made in the
                // callback already see the permissions as granted.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // All zeros, which is PERMISSION_GRANTED for each entry.
                int[] grants = new int[request.requestedPermissions.length];
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            }
        }
        // Iterates over a copy, because the loop removes from the deque.
        for (ActivityController<? extends Activity> done : new ArrayList<>(activities)) {
            if (!done.get().isFinishing()) continue;
            boolean wasTop = done == activities.peek();
            activities.remove(done);
            done.pause().stop().destroy();
            // Only when the top screen finished does the one below it get a result and come back
            // to the front.
            if (wasTop && !activities.isEmpty()) {
                try {
                    // Robolectric throws when the screen below made no matching request for a
                    // result; that is caught below.
                    shadowOf(activities.peek().get()).receiveResult(done.getIntent(),
                            shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                activities.peek().restart().resume();
            }
        }
    }

    private List<View> windows() {
        // The root views of every window, taken from WindowManagerGlobal.
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) roots.add(root);
        }
        // bottom to top: the activities' windows, then dialogs and the windows above them
        roots.sort(Comparator.comparingInt(root -> root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0));
        return roots;
    }

    private String tree() {
        // Used both for printing and for settle's check; positions and sizes are in it, so a view
        // that moves counts as a change.
        StringBuilder text = new StringBuilder();
        if (activities.isEmpty()) text.append("(no activity)\n");
        else text.append("activity ").append(activities.peek().get().getClass().getName()).append('\n');
        for (View root : windows()) describe(root, "  ", text);
        return text.toString();
    }

    private void describe(View view, String indent, StringBuilder text) {
        int[] at = new int[2];
        // Screen coordinates, so a view in a dialog shows where it is on the screen and not where
        // it is in its window.
        view.getLocationOnScreen(at);
        text.append(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) text.append(" #").append(id);
        if (view instanceof TextView) text.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof WebView) {
            text.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (data != null) text.append(" data=\"").append(data.data).append('"');
            String js = shadowOf((WebView) view).getLastEvaluatedJavascript();
            if (js != null) text.append(" js=").append(js);
        }
        if (view instanceof VideoView) {
            text.append(" video=").append(shadowOf((VideoView) view).getVideoPath())
                    .append(((VideoView) view).isPlaying() ? " playing" : " stopped");
        }
        if (view instanceof com.dueeeke.videoplayer.player.VideoView) {
            com.dueeeke.videoplayer.player.VideoView<?> player = (com.dueeeke.videoplayer.player.VideoView<?>) view;
            text.append(" video=").append(player.getUrl()).append(player.isPlaying() ? " playing" : " stopped");
        }
        if (view instanceof app.player.video.superplayer.PlayerActivity) {
            app.player.video.superplayer.PlayerActivity player = (app.player.video.superplayer.PlayerActivity) view;
            text.append(" player=").append(player.player.url).append(" state=").append(player.player.state)
                    .append(" mode=").append(player.getPlayerMode());
        }
        if (view instanceof cn.jzvd.Jzvd) {
            cn.jzvd.Jzvd player = (cn.jzvd.Jzvd) view;
            // A player without a data source prints "null".
            text.append(" jz=").append(player.jzDataSource == null ? null : player.jzDataSource.getCurrentUrl())
                    .append(" state=").append(player.state);
        }
        text.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() != View.VISIBLE) text.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        text.append('\n');
        // Children of a GONE or INVISIBLE group are not listed, so a hidden subtree takes one
        // line.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), indent + "  ", text);
        }
    }

    private String idName(View view) {
        // Views with no id give no name; ids with no resource entry, such as generated ones, throw
        // and also give null.
        if (view.getId() == View.NO_ID) return null;
        try {
            // the system's ids (android:content ...) apart from the app's
            String name = view.getResources().getResourceEntryName(view.getId());
            // For example, the system's content frame comes out as android:content.
            return "android".equals(view.getResources().getResourcePackageName(view.getId())) ? "android:" + name : name;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show(String step) throws Exception {
        System.out.println("SCREEN after " + step + "\n" + tree());
        // Only a toast shown since the last show is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("TOAST \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Sized to the display, with every window painted at its screen offset over a black
        // background, bottom window first, so dialogs cover the activity.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        // For example, a shot count of 3 gives 03.png.
        File png = new File(out, String.format("%02d.png", shot++));
        try (FileOutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("PNG " + png.getPath());
    }

    /**
     * The topmost visible view with that id name, in the topmost window that has one; one that
     * shows on the screen first (a pager's other pages hold the same ids).
     */
    private View find(String id) {
        List<View> roots = windows();
        // The first pass takes only views with some part on the screen; the second takes any view
        // marked visible. Each pass searches windows from the top down.
        for (boolean shown : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                // Anything up to and including "id/" is dropped, so "@+id/back" and "R.id.back"
                // both look up "back".
                View found = find(roots.get(i), id.replaceFirst("^.*id/", ""), shown);
                if (found != null) return found;
            }
        }
        throw new IllegalArgumentException("no view #" + id + " on the screen");
    }

    private View find(View view, String id, boolean shown) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // A view with no part on the screen is skipped in the first pass, along with its children.
        if (shown && !view.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if (id.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first, so the child drawn on top is found first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), id, shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void act(String action) throws Exception {
        // Splits into at most 3 parts, so text keeps its spaces: "type name Ann Lee" gives type,
        // name and "Ann Lee".
        String[] word = action.split("\\s+", 3);
        switch (word[0]) {
            case "click":
                find(word[1]).performClick();
                break;
            case "type":
                ((TextView) find(word[1])).setText(word.length > 2 ? word[2] : "");
                break;
            case "enter":
                // the keyboard's action key on a text field (search, done, ...)
                TextView field = (TextView) find(word[1]);
                // Only the action bits of imeOptions are passed, for example the search action; a
                // field with none set passes the unspecified action, 0.
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            case "pick":
                pick(find(word[1]), Integer.parseInt(word[2]));
                break;
            case "back":
                List<View> roots = windows();
                View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
                // When the activity's own window is on top and the activity does not override
                // onKeyDown, onBackPressed is called directly. Otherwise, a key down and up are
                // sent to the top window, so a dialog or the activity's own onKeyDown gets them.
                if (!activities.isEmpty() && top == activities.peek().get().getWindow().getDecorView()
                        && !takesBackKey(activities.peek().get())) {
                    activities.peek().get().onBackPressed();
                } else if (top != null) {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "start":
                // start COMPONENT [--es|--ei|... key value]...: that activity again, with its extras
                String[] words = action.split("\\s+");
                Intent again = new Intent().setComponent(new ComponentName(app, words[1]));
                for (int i = 2; i + 2 < words.length; i += 3) putExtra(again, words[i], words[i + 1], words[i + 2]);
                launch(again);
                break;
            case "post":
                // an event on the app's EventBus, as another part of the app would post it
                Object event = new Gson().fromJson(word.length > 2 ? word[2] : "{}", Class.forName(word[1]));
                EventBus.getDefault().post(event);
                break;
            case "swipe":
                swipe(find(word[1]), word[2]);
                break;
            case "link":
                link(find(word[1]), word[2]);
                break;
            case "result":
                // Answers the top screen's last startActivityForResult with RESULT_OK and a file
                // Uri; a relative path is taken from the working directory.
                Activity asker = activities.peek().get();
                ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
                shadowOf(asker).receiveResult(asked.intent, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(new File(word[1]).getAbsoluteFile())));
                break;
            case "wait":
                long ms = Long.parseLong(word[1]);
                // Runs in 100 ms steps of looper time, each with 10 ms of real sleep for other
                // threads. Values round up: 250 runs three steps, which is 300 ms.
                for (long step = 0; step < ms; step += 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(10);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action " + Arrays.toString(word));
        }
    }

    /** Whether the app's activity takes the back key itself (its own onKeyDown), which on a device gets the key first. */
    private static boolean takesBackKey(Activity activity) throws NoSuchMethodException {
        // getMethod returns the most derived public onKeyDown; class names under androidx also
        // start with "android", so an override there counts as the platform's.
        return !activity.getClass().getMethod("onKeyDown", int.class, KeyEvent.class).getDeclaringClass().getName().startsWith("android");
    }

    /** Item n of a list, a pager, a recycler or any other group of views. */
    private void pick(View view, int n) throws Exception {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // The item is built from the adapter, not taken from the screen; if no item click
            // listener handles it, the item view itself is clicked.
            View item = list.getAdapter().getView(n, null, list);
            if (!list.performItemClick(item, n, list.getAdapter().getItemId(n))) item.performClick();
            return;
        }
        // RecyclerView is recognised by class name along the superclasses and driven by
        // reflection. The view is measured and laid out again at its current size after the
        // scroll, so a holder for position n exists before its itemView is clicked.
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().endsWith("RecyclerView")) {
                view.getClass().getMethod("scrollToPosition", int.class).invoke(view, n);
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                Object holder = view.getClass().getMethod("findViewHolderForAdapterPosition", int.class).invoke(view, n);
                ((View) holder.getClass().getField("itemView").get(holder)).performClick();
                return;
            }
        }
        try {
            // Pagers jump to page n without animation; a group without setCurrentItem gets a tap
            // on its nth child.
            view.getClass().getMethod("setCurrentItem", int.class, boolean.class).invoke(view, n, false);
        } catch (NoSuchMethodException e) {
            tap(((ViewGroup) view).getChildAt(n));
        }
    }

    /**
     * A tap on the link with that text in the page that the web view (the view or the first one
     * inside it) shows: the web view's client may take the link, as the system asks it first.
     */
    private void link(View view, String text) throws Exception {
        WebView web = webView(view);
        String page;
        // The page is fetched again over a real connection from the last loaded URL, so the link
        // is read from the same page the web view was given.
        try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches only an exact <a href="...">TEXT</a> with a double-quoted href and no other
        // attributes; the first match is taken.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile(
                "<a href=\"([^\"]*)\">" + java.util.regex.Pattern.quote(text) + "</a>").matcher(page);
        if (!link.find()) throw new IllegalArgumentException("no link \"" + text + "\" in the page");
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's shouldOverrideUrlLoading gets the link first; only when there is no client
        // or it returns false does the web view load the link itself.
        if (client == null || !client.shouldOverrideUrlLoading(web, link.group(1))) web.loadUrl(link.group(1));
    }

    private static WebView webView(View view) {
        // Depth first: returns the view itself or its first web view in child order, or null.
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A finger down and up on the view's middle, so its touch listener sees the tap too. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The view's centre in screen coordinates, dispatched through the root so touch listeners
        // on the way see the tap.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Only the event time says 50 ms later; the looper's clock does not move.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drawn across the view, from near one side to the other (left: right to left). */
    private void swipe(View view, String direction) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Runs from the centre, ±40% of the size. For example, with a width of 300 and left of 0,
        // a left swipe goes from x 270 to 30.
        float x0 = at[0] + view.getWidth() / 2f, y0 = at[1] + view.getHeight() / 2f, x1 = x0, y1 = y0;
        float dx = view.getWidth() * 0.4f, dy = view.getHeight() * 0.4f;
        switch (direction) {
            case "left": x0 += dx; x1 -= dx; break;
            case "right": x0 -= dx; x1 += dx; break;
            case "up": y0 += dy; y1 -= dy; break;
            case "down": y0 -= dy; y1 += dy; break;
            default: throw new IllegalArgumentException("unknown direction " + direction);
        }
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves, each after 16 ms of looper time, at even steps of the way, so velocity
        // trackers see a steady finger.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // 60 frames of 16 ms, about a second, with a draw each time, so flings and settling views
        // run to their end.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawFrame();
        }
    }

    /** Draws the windows once: what slides or settles (a drawer) moves on each frame drawn. */
    private void drawFrame() {
        for (View root : windows()) {
            // Zero-sized windows are skipped, because a bitmap needs a width and height above 0.
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }
}
