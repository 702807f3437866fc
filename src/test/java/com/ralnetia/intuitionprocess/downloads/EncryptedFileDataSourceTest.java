package com.ralnetia.intuitionprocess.downloads;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.ralnetia.intuitionprocess.AppTestBase;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class EncryptedFileDataSourceTest extends AppTestBase {

    @Test
    public void givesThePlainBytesFromAPositionInsideTheFile() throws Exception {
        byte[] plain = new byte[5000];
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) (i * 7 + i / 256);
        SecretKeySpec key = new SecretKeySpec(DownloadIntentService.Companion.getKEY(), DownloadIntentService.Companion.getAES_ALGORITHM());
        IvParameterSpec iv = new IvParameterSpec(DownloadIntentService.Companion.getIV());
        Cipher cipher = Cipher.getInstance(DownloadIntentService.Companion.getAES_TRANSFORMATION());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        File file = File.createTempFile("song", ".mp3");
        Files.write(file.toPath(), cipher.doFinal(plain));

        DataSource source = new EncryptedFileDataSourceFactory(cipher, key, iv, null).createDataSource();
        // 4099 lies inside a cipher block (16 bytes), past the first 4096 bytes.
        assertEquals(plain.length - 4099, source.open(new DataSpec(Uri.fromFile(file), 4099, C.LENGTH_UNSET)));
        assertArrayEquals(Arrays.copyOfRange(plain, 4099, plain.length), readAll(source));
        source.close();

        assertEquals(21, source.open(new DataSpec(Uri.fromFile(file), 1003, 21)));
        assertArrayEquals(Arrays.copyOfRange(plain, 1003, 1024), readAll(source));
        source.close();
        file.delete();
    }

    private static byte[] readAll(DataSource source) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[333];
        int n;
        while ((n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
