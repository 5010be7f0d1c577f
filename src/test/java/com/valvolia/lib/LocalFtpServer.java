/*
 * Starts an Apache FtpServer whose address, port, user name and password come from the app's own
 * resources, so the client under test reaches it with its normal settings. One user has write
 * permission and the given folder as home, so tests can check its files directly. A logging ftplet
 * prints each command with its reply. The constructor blocks until the port is bound. logins reads
 * the live session count, and stop frees the port.
 */
package com.valvolia.lib;

import android.content.Context;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/** An Apache FtpServer on 127.0.0.1 for the app's ftp_* settings, serving a folder under target/. */
public class LocalFtpServer {
    /**
     * The FTP user's home; paths sent by the client resolve under it.
     */
    public final File root;
    private final FtpServer server;

    public LocalFtpServer(Context context, File root) throws FtpException {
        this.root = root;
        root.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(context.getString(R.string.ftp_host));
        listener.setPort(context.getResources().getInteger(R.integer.ftp_port));
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(context.getString(R.string.ftp_user));
        user.setPassword(context.getString(R.string.ftp_password));
        user.setHomeDirectory(root.getAbsolutePath());
        // Write permission lets the client create and remove directories, upload files and delete
        // them.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        factory.setFtplets(new HashMap<>(Collections.singletonMap("log", new DefaultFtplet() {
            @Override
            public FtpletResult afterCommand(FtpSession session, FtpRequest request, FtpReply reply) {
                // The password line is replaced so the log never prints the password; the other
                // commands print their full request line.
                String line = "PASS".equals(request.getCommand()) ? "PASS ***" : request.getRequestLine();
                System.out.println("FTP server: " + line + " -> " + reply.getCode() + " " + reply.getMessage());
                // DEFAULT lets the server go on handling the command as usual.
                return FtpletResult.DEFAULT;
            }
        })));
        server = factory.createServer();
        // Start is retried every 500 ms while binding fails; the 121st failure, after about 60 s
        // of waiting, is rethrown.
        for (int tries = 0; ; tries++) {
            try {
                server.start();
                break;
            } catch (FtpServerConfigurationException busy) {
                // another run on this machine holds the port: wait for it (up to a minute)
                if (tries == 120) throw busy;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupted wait gives up at once with the bind failure.
                    throw busy;
                }
            }
        }
    }

    public int logins() {
        // Reaches the statistics through the DefaultFtpServer implementation; the current login
        // number drops once a session logs out.
        return ((org.apache.ftpserver.impl.DefaultFtpServer) server).getServerContext()
                .getFtpStatistics().getCurrentLoginNumber();
    }

    public void stop() {
        server.stop();
    }
}
