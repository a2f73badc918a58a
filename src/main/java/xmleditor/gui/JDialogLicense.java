/*
 * Decides at startup whether a license is present or how far the trial period has run, and shows a
 * modal nag dialog while the program is unlicensed. checkLicense either copies the license details
 * into Config and sets App.validLicense, or computes the trial day from an install date, writes
 * the title and bottom line, and sets daysExpired once the trial is over. incAccount is fed usage
 * counts and builds a score, weighted by daysExpired. At 100 it calls showNext, which rotates
 * through the HTML texts from initTexts and shows the dialog, at most once every five seconds.
 */
package xmleditor.gui;

import com.obtavio.misc.LicenseHelper;
import com.obtavio.misc.StringUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import xml.LogHandler;

import xmleditor.ObjectMasterFrame;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

/**
 * Dialog for ordering/buying a license
 */

public class JDialogLicense extends JDialog {

    /**
     * Set by the constructor to the most recently built instance, so other code can reach the
     * dialog without holding a reference.
     */
    public static JDialogLicense inst=null;
    /**
     * HTML texts built once by initTexts in the constructor; showNext walks through them in order.
     */
    ArrayList<String> texts = new ArrayList<String>();
    /**
     * Time of the last showNext display; it starts at construction time, so nothing can be shown
     * in the first five seconds.
     */
    private GregorianCalendar messageShown = new GregorianCalendar();
    /**
     * checkLicense counts the installation day as day 1, so day 61 is the first expired day.
     */
    public static int NUMBER_OF_DAYS=60; // days for test period
    /**
     * Day count above which checkLicense shows a separate error message; also the base for the
     * days-left figure in the expired text.
     */
    public static int CORRUPTION_TIME_LIMIT=90; // days until the corruption warning is shown
    /**
     * The constructor picks a random start index, and showNext increments before showing, so the
     * first text shown is the one after the random pick.
     */
    int textShown=-1;
    /**
     * Reset to 0 only when showNext really shows the dialog; if the five-second throttle blocks
     * it, the score stays at 100 or more and the next incAccount call tries again.
     */
    int account=0;
    
    /**
     * Stays -1 when licensed or within the trial; once expired it is days minus 61, e.g. day 61
     * gives 0 and day 75 gives 14.
     */
    private int daysExpired=-1;
    
    /**
     * Konstruktor
     * @param parent Mutterfenster
     */
    public JDialogLicense(JFrame parent) {
        super(parent, true);
        // Assigned before initComponents, so inst is set even while the components are being
        // built.
        inst=this;
        initComponents();
        
        // initTexts must run first, because nextInt needs a positive bound; with four texts the
        // start index is 0 to 3.
        initTexts();
        Random rnd=new Random();
        textShown=rnd.nextInt(texts.size());
        
        // This fixed size replaces the size chosen by pack() in initComponents.
        Dimension d=new Dimension(450,310);
        setPreferredSize(d);
        setSize(d);
        
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape and the close box only hide the dialog, so the same instance can be shown again
        // by showNext.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        }, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        Utils.centerWindowScreen(this);
        // Replaces the placeholder button texts set in initComponents with localized ones.
        initLang();
    }
    
    private void initLang() {
        jButtonOk.setText(L.get("OK"));
        jButtonOrder.setText(L.get("ORDER_LICENSE"));
    }
    
    /**
     * Prueft ob eine gueltige Lizenz besteht, sonst wie lange die Testzeit noch laeuft
     * @param installDate Installationsdatum bzw. null => es wird aus der Lizenzdatei gelesen
     */
    public void checkLicense(GregorianCalendar installDate) {
        // A non-null result is treated as a valid license; its names, date and count are copied
        // into Config and no trial logic runs.
        LicenseHelper.LicenseInfo info = LicenseHelper.checkLicense(Config.applicationDir, "991188227733664455", null, L.get("UNLIMITED"));
        if (info != null) {
            App.validLicense = true;
            Config.licenseName1 = info.name1;
            Config.licenseName2 = info.name2;
            Config.licenseName3 = info.name3;
            Config.licenseDate = info.licenseDate;
            Config.licenseCount = info.licenseCount;
            return;
        }
        // With no install date given, the date of the license data file is used; if that also
        // yields nothing, the program shows an error and exits.
        if (installDate == null) {
            installDate = LicenseHelper.readFileDate(App.getLicenseDatFile());
            if (installDate == null) {
                JOptionPane.showMessageDialog(ObjectMasterFrame.jFrameStart, L.get("INVALID_INSTALLATION"), L.get("INVALID_INSTALLATION_TITLE"), JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        }
        GregorianCalendar now = new GregorianCalendar();
        long diff = now.getTime().getTime()-installDate.getTime().getTime();
        // Elapsed milliseconds are rounded to whole days, e.g. 36 hours is 1.5, which rounds to 2.
        long days = Math.round(diff / (24 * 60 * 60 * 1000.0));
        // An install date later than now gives a negative count, which is handled as an invalid
        // installation and ends the program.
        if (days < 0) {
            JOptionPane.showMessageDialog(ObjectMasterFrame.jFrameStart, L.get("INVALID_INSTALLATION"), L.get("INVALID_INSTALLATION_TITLE"), JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        // Converts elapsed days into a day number: 0 elapsed is day 1, and 60 elapsed is day 61,
        // which is already expired.
        days++;
        if (days > NUMBER_OF_DAYS || days <= 0) { // test time expired
            daysExpired=-(int)(NUMBER_OF_DAYS+1-days);
            setTitle(L.get("TEST_VERSION_EXPIRED_TITLE", daysExpired));
            // Days left until the corruption limit, clamped at 0: day 75 gives 15, and day 95
            // gives 0.
            int daysLeft = (int)(CORRUPTION_TIME_LIMIT-days);
            if (daysLeft < 0) {
                daysLeft = 0;
            }
            jLabelBottomLine.setText(L.get("TEST_VERSION_EXPIRED", daysExpired, daysLeft));
            ObjectMasterFrame.EDIT_ACTION=10;
        } else {
            // Within the trial the days left are 61 minus the day number: day 1 shows 60, and day
            // 60 shows 1.
            setTitle(L.get("TEST_VERSION_DAYS", (int)days, NUMBER_OF_DAYS));
            jLabelBottomLine.setText(L.get("TEST_VERSION_DAYS_LEFT", (int)(NUMBER_OF_DAYS+1-days)));
        }
        // Checked apart from the branch above: from day 91 on, each call also shows this error
        // after the texts are set, without exiting.
        if (days> CORRUPTION_TIME_LIMIT) {
            JOptionPane.showMessageDialog(ObjectMasterFrame.jFrameStart, L.get("TEST_VERSION_EXPIRED_CORRUPT", getDaysExpired()), L.get("TEST_VERSION_EXPIRED_CORRUPT_TITLE", getDaysExpired()), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void initTexts() {
        // The advantages and payment-mode texts are appended to every variant; %price% is replaced
        // literally with Config.price.
        String vorteile=L.get("BUY_ADVANTAGES");
        String bezahlweisen=L.get("BUY_MODES");
        String fontcolor="#cb3636";
        texts.add("<html><br><font size=5 color="+fontcolor+">"+L.get("LICENSE_HEADING_1")+"</font><br><br>"+StringUtils.replaceAllNoRegex(L.get("LICENSE_SUBTITLE_1"), "%price%", Config.price+"")+"<br><br>"+vorteile+bezahlweisen+"</html>");
        texts.add("<html><br><font size=5 color="+fontcolor+">"+L.get("LICENSE_HEADING_2")+"</font><br><br>"+StringUtils.replaceAllNoRegex(L.get("LICENSE_SUBTITLE_2"), "%price%", Config.price+"")+"<br><br>"+vorteile+bezahlweisen+"</html>");
        texts.add("<html><br><font size=5 color="+fontcolor+">"+L.get("LICENSE_HEADING_3")+"</font><br><br>"+StringUtils.replaceAllNoRegex(L.get("LICENSE_SUBTITLE_3"), "%price%", Config.price+"")+"<br><br>"+vorteile+bezahlweisen+"</html>");
        // The fourth variant uses a smaller, bold heading; the other three differ only in their
        // heading and subtitle keys.
        texts.add("<html><br><font size=4 color="+fontcolor+"><b>"+L.get("LICENSE_HEADING_4")+"</b></font><br><br>"+StringUtils.replaceAllNoRegex(L.get("LICENSE_SUBTITLE_4"), "%price%", Config.price+"")+"<br><br>"+vorteile+bezahlweisen+"</html>");
    }
    
    private void showNext() {
        GregorianCalendar now = new GregorianCalendar();
        long ts_now=now.getTimeInMillis();
        long ts_shown=messageShown.getTimeInMillis();
        long diff=ts_now-ts_shown;
        // Fewer than 5000 ms since the last display: return without showing and without resetting
        // account.
        if (diff < 1000*5) { // compare if last message is shown at least more than 5 seconds
            return;
        }
        account=0;
        messageShown.setTime(new Date());
        textShown++;
        // Wraps around, so with four texts index 3 is followed by 0.
        if (textShown >= texts.size()) {
            textShown=0;
        }
        jLabelInfotext.setText(texts.get(textShown));
        Utils.centerWindowScreen(this);
        // The dialog is modal, so this blocks the caller of incAccount until the user hides it.
        setVisible(true);
    }

    public void incAccount(int count) {
        // Usage is never counted when licensed.
        if (App.validLicense) return;
        // The multiplier per count is 1 within the trial or on the first expired day, 4 for 1 to
        // 15 days expired, 7 for 16 to 30 and 12 beyond. Example: count 10 at 20 days gives
        // 10+30+30 = 70, so the second call reaches 140 and calls showNext.
        account+=count;
        if (daysExpired > 0) {
            account+=count*3;
        }
        if (daysExpired > 15) {
            account+=count*3;
        }
        if (daysExpired > 30) {
            account+=count*5;
        }
        if (account >= 100) {
            showNext();
        }
    }

    public int getDaysExpired() {
        return daysExpired;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        jLabelInfotext = new javax.swing.JLabel();
        jLabelBottomLine = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jButtonOk = new javax.swing.JButton();
        jButtonOrder = new javax.swing.JButton();

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 8, 3, 8));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // A single space keeps the label's height before any text is set.
        jLabelInfotext.setText(" ");
        jLabelInfotext.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jPanel1.add(jLabelInfotext, java.awt.BorderLayout.CENTER);

        jLabelBottomLine.setText(" ");
        jPanel1.add(jLabelBottomLine, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jButtonOk.setText("OK");
        jButtonOk.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonOk);

        jButtonOrder.setText("ORDER_LICENSE");
        jButtonOrder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOrderActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonOrder);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents
    
private void jButtonOrderActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOrderActionPerformed
    try {
        // Opens the order URL through the Windows rundll32 URL handler; an IOException is only
        // logged, and the dialog hides either way.
        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+Config.URL_ORDER);
    } catch (IOException ex) {
        LogHandler.error(ex);
    }
    setVisible(false);
}//GEN-LAST:event_jButtonOrderActionPerformed

private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
    setVisible(false);
}//GEN-LAST:event_jButtonOkActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonOk;
    private javax.swing.JButton jButtonOrder;
    private javax.swing.JLabel jLabelBottomLine;
    private javax.swing.JLabel jLabelInfotext;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    // End of variables declaration//GEN-END:variables
}
