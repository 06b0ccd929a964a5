package renderer;

/*
 * Date with the time of day, for lists where several entries fall on one day (the stock card).
 */
public class DateTimeRenderer extends DateRenderer {

    public DateTimeRenderer() {
        super("MM/dd/yy hh:mm a");
    }
}
