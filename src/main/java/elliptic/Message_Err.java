/*
 * Checked exception that prints its message to standard output when constructed.
 */
package elliptic;

public class Message_Err extends Exception {
    public Message_Err(String message) {
        // Printing happens at construction, even if the exception is caught.
        System.out.println(message);
    }
}
