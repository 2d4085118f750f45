/*
 * Builds modal dialogs: each static entry point creates a Dialogs, and open() adds the content, an
 * OK button and optionally Cancel, centers the window and blocks in setVisible until it is
 * disposed. actionPerformed records whether OK or Enter in the text field ended it. Closing the
 * window leaves that flag false, so it reads as cancelled. The owner is the component's window, or
 * the shared hidden frame.
 */
package norritro.ui;

import norritro.ui2.Button;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Modal message, prompt and choice dialogs; OK has the focus when one opens.
 */
public class Dialogs extends Dialog implements ActionListener
{
    private static final String OK = "OK";
    private static final String CANCEL = "Cancel";

    private Component owner;
    private boolean confirmed;

    private Dialogs(Component owner, String title)
    {
        // Application modality makes setVisible(true) in open() block until dispose(), so the
        // result is read only after the user answers.
        super(ownerWindow(owner), title, Dialog.ModalityType.APPLICATION_MODAL);
        this.owner = owner;
        setLayout(new BorderLayout(5, 5));
    }

    private static Window ownerWindow(Component owner)
    {
        // Any ancestor that is not a Window, including null, falls back to the shared hidden
        // frame.
        Component window = WindowUtil.getWindowAncestor(owner);
        if (window instanceof Window)
        {
            return (Window) window;
        }
        return GraphicsHelper.getOwnerFrame();
    }

    public static void showMessage(Component owner, String message)
    {
        // A message dialog has only OK, and its result is ignored.
        new Dialogs(owner, "").open(new Label(message), false);
    }

    /**
     * Asks for a line of text.
     * @return the text, or null when cancelled
     */
    public static String prompt(Component owner, String message)
    {
        TextField field = new TextField(30);
        Dialogs dialog = new Dialogs(owner, "");
        // Listening on the field lets Enter in it confirm the dialog as OK does.
        field.addActionListener(dialog);
        if (!dialog.open(labeled(message, field), true))
        {
            return null;
        }
        return field.getText();
    }

    /**
     * Asks to pick one of the choices.
     * @return the value of the chosen one, or null when cancelled
     */
    public static String[] showChoiceDialog(Component owner, String title, String message, String[] choices, int[] values)
    {
        Choice choice = new Choice();
        for (int i = 0; i < choices.length; i++)
        {
            choice.add(choices[i]);
        }
        // An index below zero occurs when choices is empty. values is indexed by the same
        // position, so it must be at least as long as choices.
        if (!new Dialogs(owner, title).open(labeled(message, choice), true) || choice.getSelectedIndex() < 0)
        {
            return null;
        }
        // The value comes back as decimal text in a one-element array: with values {5, 9} and the
        // second choice picked, the result is {"9"}.
        return new String[] { String.valueOf(values[choice.getSelectedIndex()]) };
    }

    private static Panel labeled(String message, Component input)
    {
        Panel panel = new Panel(new BorderLayout(5, 5));
        panel.add(new Label(message), BorderLayout.NORTH);
        panel.add(input, BorderLayout.CENTER);
        return panel;
    }

    private boolean open(Component content, boolean cancel)
    {
        BufferedPanel buttons = new BufferedPanel();
        buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
        addButton(buttons, OK);
        if (cancel)
        {
            addButton(buttons, CANCEL);
        }
        add(content, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new FocusByNameAdapter(buttons, OK));
        GraphicsHelper.placeWindow(owner, this);
        setVisible(true);
        return confirmed;
    }

    private void addButton(BufferedPanel buttons, String name)
    {
        Button button = new Button(name);
        button.setFocusable(true);
        button.setActionListener(this);
        buttons.add(button);
    }

    public void actionPerformed(ActionEvent e)
    {
        // An event from the text field, which is Enter, or one whose command is "OK" confirms the
        // dialog; any other command leaves confirmed false.
        confirmed = e.getSource() instanceof TextField || OK.equals(e.getActionCommand());
        dispose();
    }

    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        // Disposing here does not touch confirmed, so closing the window makes open() return
        // false, just as Cancel does.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            dispose();
        }
    }
}
