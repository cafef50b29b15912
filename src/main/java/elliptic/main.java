/*
 * Measures the mean time of SHA-256 ECDSA signing and verification on the secp521r1 curve over
 * 1000 runs, then appends both means, in milliseconds, to notes6.txt. Each run makes a fresh key
 * pair, signs a fixed UTF-8 message with the private key, and verifies that signature with the
 * matching public key.
 */
package elliptic;

import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;

public class main {
    public static int M_count = 0;
    public static int S_count = 0;

    public static void main(String[] args) throws Exception {
        // Fixed multi-paragraph text whose UTF-8 bytes are the data signed and verified in every
        // run, so changing it changes the amount of data processed.
        String mes = "Повседневная практика показывает, что постоянный количественный рост и сфера нашей активности "
                + "требует определения и уточнения соответствующих условий активизации. Повседневная практика показывает, "
                + "что выбранный нами инновационный путь обеспечивает широкому кругу специалистов участие в формировании "
                + "новых предложений. Практический опыт показывает, что социально-экономическое развитие представляет собой "
                + "интересный эксперимент проверки позиций, занимаемых участниками в отношении поставленных задач?\n\n"

                + "Равным образом выбранный нами инновационный путь представляет собой интересный эксперимент проверки "
                + "системы масштабного изменения ряда параметров? Значимость этих проблем настолько очевидна, что постоянный "
                + "количественный рост и сфера нашей активности влечет за собой процесс внедрения и модернизации дальнейших "
                + "направлений развитая системы массового участия! Соображения высшего порядка, а также постоянный количественный "
                + "рост и сфера нашей активности обеспечивает широкому кругу специалистов участие в формировании ключевых "
                + "компонентов планируемого обновления. С другой стороны курс на социально-ориентированный национальный проект "
                + "создаёт предпосылки качественно новых шагов для позиций, занимаемых участниками в отношении поставленных задач.\n\n"

                + "Практический опыт показывает, что сложившаяся структура организации обеспечивает актуальность соответствующих "
                + "условий активизации. Равным образом сложившаяся структура организации напрямую зависит от форм воздействия! "
                + "Соображения высшего порядка, а также выбранный нами инновационный путь напрямую зависит от ключевых компонентов "
                + "планируемого обновления! Значимость этих проблем настолько очевидна, что начало повседневной работы по формированию позиции "
                + "представляет собой интересный эксперимент проверки модели развития.";
        ArrayList<BigInteger> base = new ArrayList<>(Arrays.asList(BigInteger.valueOf(3), BigInteger.valueOf(5)));
        long time_gen_sign = 0;
        long time_check_sign = 0;

        // Each iteration builds its own generator and key pair, but the timers wrap only the sign
        // and verify calls, so key generation is kept out of both averages.
        for (int i = 0; i < 1000; ++i) {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC");
            keyGen.initialize(new ECGenParameterSpec("secp521r1"), new SecureRandom());
            KeyPair pair = keyGen.generateKeyPair();
            PrivateKey priv = pair.getPrivate();
            PublicKey pub = pair.getPublic();

            Signature ecdsa = Signature.getInstance("SHA256withECDSA");

            ecdsa.initSign(priv);
            // The bytes are passed to update before the timer starts, so that call is not part of
            // the signing time.
            byte[] strByte = mes.getBytes("UTF-8");
            ecdsa.update(strByte);
            long startTime = System.nanoTime();
            byte[] realSig = ecdsa.sign();
            long endTime = System.nanoTime();
            time_gen_sign += endTime - startTime;

            // initVerify switches the same Signature object to verification mode, so the message
            // bytes must be supplied again with update before verify is called.
            ecdsa.initVerify(pub);
            ecdsa.update(strByte);
            startTime = System.nanoTime();
            ecdsa.verify(realSig);
            endTime = System.nanoTime();
            time_check_sign += endTime - startTime;
        }
        // Integer division turns the nanosecond totals into per-run means and drops any fraction;
        // for example, a total of 4,500,700 ns gives 4,500 ns.
        time_check_sign = time_check_sign / 1000;
        time_gen_sign = time_gen_sign / 1000;
        // Append mode adds two more lines on each program run instead of overwriting the file.
        // Dividing by 1,000,000.0 prints milliseconds, so a mean of 4,500 ns is written as 0.0045.
        try (FileWriter writer = new FileWriter("notes6.txt", true)) {
            String text = "Среднее время генерации подписи на кривой P521:" +
                    time_gen_sign / 1000000.0 + "\n";
            writer.write(text);
            text = "Среднее время проверки подписи на кривой P521:" +
                    time_check_sign / 1000000.0 + "\n";
            writer.write(text);
            writer.flush();
        } catch (IOException ex) {
            // A write failure is only reported on standard output, and the computed averages are
            // then not saved anywhere.
            System.out.println(ex.getMessage());
        }
    }
}
