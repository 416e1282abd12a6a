package ui;

/**
 * Signals for illegal status exception
 *
 */
public class IllegalIsqlStatusException extends Exception
{
  /**
   * create a new IllegalIsqlStatusException
   */
  public IllegalIsqlStatusException(String message)
  {
    // The message becomes the exception's detail message.
    super(message);
  }
}
