/*
 * Checks through Robolectric that InputValidator turns away bad account, password and email input
 * with the matching toast and passes good input. It also checks that AesHexUtil leaves text
 * unchanged while no key is set and otherwise gives uppercase hex of AES/ECB/PKCS5 ciphertext.
 * Finally it checks that MachineNumberManager picks its source and reads its stored number. The
 * tests share the static encryption key and the stored machine number, so each test resets them
 * itself.
 */
package com.lp.tool;

import android.content.Context;

import com.lp.fgshxa.bean.LPStatusControllerInfo;
import com.lp.sdk.storage.SettingsStore;
import com.lp.stub.Host;
import com.lp.test.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the login and init jobs rest on: input checks, the password encryption, the machine number. */
public class ToolRulesTest extends AppTestBase {

    /**
     * Fails unless the check returned false and its latest toast shows exactly this message, so
     * every refusal must also raise a toast.
     */
    private static void refused(boolean valid, String message) {
        assertFalse(valid);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inputValidatorRules() {
        Context c = Host.app();
        refused(InputValidator.validateAccountAndPassword(c, "", "secret1"), "Please enter your account.");
        refused(InputValidator.validateAccountAndPassword(c, "bob1", ""), "Please enter your password.");
        // "ab" is 2 characters, one below the lower bound of 3.
        refused(InputValidator.validateAccountAndPassword(c, "ab", "secret1"), "The account must be 3 to 32 characters.");
        // "12345" is 5 characters and is refused, while "123456" on the next line has exactly 6
        // and passes, so the bound is inclusive.
        refused(InputValidator.validateAccountAndPassword(c, "bob1", "12345"), "The password must be 6 to 20 characters.");
        assertTrue(InputValidator.validateAccountAndPassword(c, "bob1", "123456"));

        refused(InputValidator.validateRegistrationInput(c, "bob1", "secret1", "secret2", "bob@mail.com"), "The passwords do not match.");
        // "bob@mail" has no dot after the @, so it is refused even though both passwords match.
        refused(InputValidator.validateRegistrationInput(c, "bob1", "secret1", "secret1", "bob@mail"), "Please enter a valid email.");
        assertTrue(InputValidator.validateRegistrationInput(c, "bob1", "secret1", "secret1", "bob@mail.com"));
        refused(InputValidator.validateRegistration(c, "bob1", "", "secret1", "bob@mail.com"), "Please enter your password.");
        assertTrue(InputValidator.validateRegistration(c, "bob1", "secret1", "secret1", "bob@mail.com"));

        refused(InputValidator.validateNewPassword(c, "bob1", "secret1", "newpass1", "newpass2"), "The passwords do not match.");
        // The new passwords match here, so the refusal comes from their length alone.
        refused(InputValidator.validateNewPassword(c, "bob1", "secret1", "short", "short"), "The password must be 6 to 20 characters.");
        assertTrue(InputValidator.validateNewPassword(c, "bob1", "secret1", "newpass1", "newpass1"));

        refused(InputValidator.validateAccountAndEmail(c, "bob1", ""), "Please enter a valid email.");
        assertTrue(InputValidator.validateAccountAndEmail(c, "bob1", "bob.b@mail.com"));
        assertTrue(InputValidator.isValidEmail("b@mail.com"));
        assertTrue(InputValidator.isValidEmail("bob@mail.company"));
        assertTrue(InputValidator.isValidEmail("bob@mail.COM"));
        // A one-letter ending such as "c" is refused, while mixed case and long endings such as
        // "company" pass.
        assertFalse(InputValidator.isValidEmail("bob@mail.c"));

        // Passes only if showing a toast with a null context does not throw.
        ToastUtils.showToast(null, "no page to show it on", false);
    }

    @Test
    public void aesHexUtilSendsPlainTextWithoutAKeyAndUpperHexAesWithOne() throws Exception {
        LPStatusControllerInfo.setNcryptionKey(null);
        assertEquals("player1", AesHexUtil.encrypt("player1"));
        // An empty key is treated like a null key, so the text goes out as plain text.
        LPStatusControllerInfo.setNcryptionKey("");
        assertEquals("player1", AesHexUtil.encrypt("player1"));

        // 32 hex digits give a 16-byte key, which is AES-128.
        String key = "000102030405060708090A0B0C0D0E0F";
        LPStatusControllerInfo.setNcryptionKey(key);
        try {
            String sent = AesHexUtil.encrypt("player1");
            // "player1" is 7 bytes, PKCS5 pads it to one 16-byte block, and the hex of one block
            // is 32 digits.
            assertTrue(sent, sent.matches("[0-9A-F]{32}"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Decrypting with the JDK's own Cipher proves the output is standard AES/ECB with the
            // hex key's bytes.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AesHexUtil.fromHex(key), "AES"));
            assertEquals("player1", new String(cipher.doFinal(AesHexUtil.fromHex(sent)), "UTF-8"));
        } finally {
            // Clears the shared static key so later tests start with plain text.
            LPStatusControllerInfo.setNcryptionKey(null);
        }
    }

    @Test
    public void machineNumberFallsBackFromTheAdvertisingIdToARandomIdAndFromTheFileToSettings() throws Exception {
        Context c = Host.app();
        MachineNumberManager manager = MachineNumberManager.getInstance();
        File file = new File(AppUtils.getLocalSdkPath(c), manager.fileName);
        SettingsStore store = new SettingsStore(c, "machineNumber");

        // With no advertising id and this refused android id, the number is the MD5 of the random
        // id followed by the last argument: "uuid-1" plus "100" gives "uuid-1100".
        manager.saveMachineNumber(c, "", "9774d56d682e549c", "uuid-1", "100");
        assertEquals(Md5Utils.toMd5Hex("uuid-1100"), manager.getMachineNumber(c));
        // Removing both stored copies lets the next save start from nothing.
        file.delete();
        store.setMachine("");
        // The 4-character android id "0123" is also refused, so this case falls back to
        // "uuid-2200".
        manager.saveMachineNumber(c, "", "0123", "uuid-2", "200");
        assertEquals(Md5Utils.toMd5Hex("uuid-2200"), manager.getMachineNumber(c));
        file.delete();
        store.setMachine("");
        manager.saveMachineNumber(c, "ad-9", "0123456789abcdef", "uuid-3", "300");
        // A non-empty advertising id and a 16-character android id are used together: the MD5 of
        // "ad-9" plus "0123456789abcdef".
        assertEquals(Md5Utils.toMd5Hex("ad-90123456789abcdef"), manager.getMachineNumber(c));

        store.setMachine("from-settings");
        // While the file exists, its number wins over the one in settings.
        assertEquals(Md5Utils.toMd5Hex("ad-90123456789abcdef"), manager.getMachineNumber(c));
        file.delete();
        // Once the file is gone, the settings value comes back as stored, not hashed.
        assertEquals("from-settings", manager.getMachineNumber(c));
    }
}
