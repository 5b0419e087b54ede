/*
 * Exports the applet's interaction network to a file in one of four formats: tab-separated text,
 * SIF, a JPEG of the display, or GraphML. run() picks the format from the type given at
 * construction and calls an interactive routine. That routine asks for a file name, adds the
 * format's extension if it is missing, asks before overwriting and then calls the matching writer.
 * simpleSave() calls the writer directly. Each writer shows an always-on-top progress dialog and
 * disables the parent, or prints progress to standard output in command-line mode; write failures
 * go to error() instead of being thrown.
 */
package nascent.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import nascent.Constants;
import nascent.NascentApplet;
import nascent.engine.PhysicalInteraction;

import prefuse.data.Graph;
import prefuse.data.io.GraphMLWriter;

/**
 * Class for saving files.
 */

public class SaveThread extends Thread
{
    private final NascentApplet thisParent;
    /**
     * Selects the output format; a value other than the four TYPE_ constants makes both run() and
     * simpleSave() do nothing.
     */
    private final int type;
    public static final int TYPE_TXT = 0;
    public static final int TYPE_SIF = 1;
    public static final int TYPE_JPG = 2;
    public static final int TYPE_GML = 3;
    	
	
	/**
	 * Only stores the parent and format; no dialog or file work happens until run() or
	 * simpleSave() is called.
	 */
	public SaveThread(NascentApplet thisParent,int type)
	{
		super();
		this.thisParent = thisParent;
		this.type = type;
	}
	
	
	public void run()
	{

		// Any other type makes the thread end without doing anything.
		switch(type)
		{
		   case TYPE_TXT : saveText();
					break;
		   case TYPE_SIF : saveSif();
		   			break;
		   case TYPE_JPG : saveImage();
		   			break;	
		   case TYPE_GML : saveGraphml();
		   			break;					
		}
	}
	
	
	/**
	 * Saves directly to the given file without showing any file dialog.
	 * @param filename
	 */
	public synchronized void simpleSave(String filename)
	{
		// Unlike run(), this uses the name as given: no extension is added, no overwrite question
		// is asked, and images are written at scale 1.0.
		switch(type)
		{
		   case TYPE_TXT : writeText(filename);
					break;
		   case TYPE_SIF : writeSif(filename);
		   			break;
		   case TYPE_JPG : writeImage(filename,1.0);
		   			break;	
		   case TYPE_GML : writeGraphml(filename);
		   			break;					
		}
	}
	
	
	/**
	 * Creates frame displaying progress bar while writing file.
	 * @return JDialog
	 */
	private synchronized JDialog createProgressFrame()
	{
		// The parent stays disabled and unfocusable after this returns, so every caller must pass
		// the returned dialog to deleteProgressFrame() once writing ends.
		JDialog progressFrame = new JDialog();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		progressFrame.setTitle("Saving file");
		progressFrame.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		progressFrame.setResizable(false);
		JPanel panel = new JPanel();
		JLabel label = new JLabel();
		label.setText("Writing file...");
		panel.setLayout(new BorderLayout());
		panel.add(label,BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		panel.add(progressBar,BorderLayout.CENTER);
		progressFrame.setContentPane(panel);
		progressFrame.pack();
		progressFrame.setSize(450,90);
		// Centres the fixed 450x90 dialog; on a 1920x1080 screen it lands at (735, 495).
		progressFrame.setLocation((int)((screenSize.getWidth()-450)/2),(int)((screenSize.getHeight()-90)/2));		
		progressFrame.setVisible(true);					
		progressFrame.requestFocus();
		thisParent.setEnabled(false);
		thisParent.setFocusable(false);
		progressFrame.setAlwaysOnTop(true);		
		try
		{
			// Holds the calling thread for half a second after the dialog appears, so writing
			// starts at least 500 ms later; an interruption just ends the wait early.
			Thread.sleep(500);
		}
		catch(Exception e) {;}
		return progressFrame;
	}
	
	
	/**
	 * Removes progress frame.
	 * @param progressFrame  The progress frame
	 */
	private synchronized void deleteProgressFrame(JDialog progressFrame)
	{
		thisParent.setEnabled(true);
		thisParent.setFocusable(true);
		progressFrame.dispose();
		progressFrame = null;		
	}
	
	
	/**
	 * Brings up dialog for image save parameters.
	 */
	private synchronized void saveImage()
	{
		// The parent is disabled while the resolution dialog is open and is re-enabled only after
		// that dialog has been disposed.
		thisParent.setEnabled(false);
		thisParent.setFocusable(false);
		ImageResolutionDialog ird = new ImageResolutionDialog(this);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		ird.pack();
		ird.setSize(300,115);
		ird.setLocation((int)((screenSize.getWidth()-300)/2),(int)((screenSize.getHeight()-115)/2));
		ird.setVisible(true);				
		ird.requestFocus();
		ird.setAlwaysOnTop(true);	
		// Polls every 100 ms, blocking the calling thread until the resolution dialog reports it
		// has finished; only then is its scale read.
		while(ird.isRunning())
		{
			try
			{
				sleep(100);
			}
			catch(Exception e) {;}
		}
		
		double scale = ird.getScale();
		ird.setVisible(false);
		ird.setFocusable(false);
		ird.dispose();
		ird = null;
		thisParent.setEnabled(true);
		thisParent.setFocusable(true);
		
		String wd = System.getProperty("user.dir");
		FileFilter filter = new FileNameExtensionFilter("JPEG type","jpg","jpeg");
		JFileChooser fc = new JFileChooser(wd);
		fc.setDialogType(JFileChooser.SAVE_DIALOG);   
		fc.addChoosableFileFilter(filter);
		String filename = "";
		
		// answer codes: 1 means ask again (the user refused to overwrite), 0 means write, 2 means
		// the chooser was cancelled. Closing the overwrite dialog yields -1, which also leaves the
		// loop without writing.
		int answer = 1;
		while(answer==1)
		{
		  	int rc = fc.showDialog(fc,"Save image");	
		  	if(rc == JFileChooser.APPROVE_OPTION)
		  	{
				File file = fc.getSelectedFile();
				filename = file.getAbsolutePath();	
				// The extension check ignores case: "net.JPG" is kept as is, "net" becomes
				// "net.jpg", and "net.png" becomes "net.png.jpg".
				if((!(getExtension(file).equals("jpg")))&&(!(getExtension(file).equals("jpeg"))))
					filename = filename + ".jpg";
				// The existence check runs on the name after the extension is added, so the
				// overwrite question concerns the file that will actually be written.
				if(new File(filename).exists())
					answer = overwrite(filename);
				else
					answer = 0;
		  	}
		  	else
		  		answer = 2;
		}
		if(answer==0)
			writeImage(filename,scale);
	}
	
			
	private synchronized void writeImage(String filename,double scale)
	{
		JDialog progressFrame = null;
		// In command-line mode no dialog is created and progressFrame stays null; the same mode
		// test after the write keeps deleteProgressFrame() from ever receiving that null.
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			progressFrame = createProgressFrame();
		else
			System.out.print("Writing image... ");		
		// The try-with-resources closes the stream even when writing fails. Any exception,
		// including one from the display, is reported by error(), and the progress cleanup below
		// still runs.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(filename)))
		{
			thisParent.getDisplay().saveImage(out,"JPG",scale);
			out.flush();
		}	
		catch(Exception e)
		{
			error();
		}
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			deleteProgressFrame(progressFrame);
		else
			System.out.println("Done.");
	}
	
	
	/**
	 * Brings up dialog for text save parameters.
	 */
	private synchronized void saveText()
	{
		String wd = System.getProperty("user.dir");
		FileFilter filter = new FileNameExtensionFilter("Text type","txt");
		JFileChooser fc = new JFileChooser(wd);
		fc.setDialogType(JFileChooser.SAVE_DIALOG);   
		fc.addChoosableFileFilter(filter);
		String filename = "";
		
		int answer = 1;
		while(answer==1)
		{
		  	int rc = fc.showDialog(fc,"Save file");	
		  	if(rc == JFileChooser.APPROVE_OPTION)
		  	{
				File file = fc.getSelectedFile();
				filename = file.getAbsolutePath();	
				if(!(getExtension(file).equals("txt")))
					filename = filename + ".txt";
				if(new File(filename).exists())
					answer = overwrite(filename);
				else
					answer = 0;
		  	}
		  	else
		  		answer = 2;
		}
		if(answer==0)
			writeText(filename);
	}
	
	
	/**
	 * Method for writing text file.
	 * @param filename
	 */
	private synchronized void writeText(String filename)
	{
		JDialog progressFrame = null;
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			progressFrame = createProgressFrame();
		else
			System.out.print("Writing text file... ");

		try (Writer out = new BufferedWriter(new FileWriter(filename)))
		{
			// When there is no data process or no interaction list, the file is still created but
			// left empty.
			if((thisParent.getDataProcess()!=null)&&(thisParent.getDataProcess().getInteractions()!=null))
			{
				Iterator<PhysicalInteraction> itr = thisParent.getDataProcess().getInteractions().iterator();
				while(itr.hasNext())
				{
					PhysicalInteraction phyint = itr.next();
					// Writes one line per interaction, for example "A<tab>B" for nodes A and B, in
					// the collection's iteration order.
					out.write(phyint.getNode1() + "\t" + phyint.getNode2() + "\n");
				}
			}
		}	
		catch(Exception e)
		{
			error();
		}
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			deleteProgressFrame(progressFrame);
		else
			System.out.println("Done.");
	}
	
	
	/**
	 * Brings up dialog for SIF save parameters.
	 */
	private synchronized void saveSif()
	{
		String wd = System.getProperty("user.dir");
		FileFilter filter = new FileNameExtensionFilter("SIF (Simple Interaction Format) type","sif");
		JFileChooser fc = new JFileChooser(wd);
		fc.setDialogType(JFileChooser.SAVE_DIALOG);   
		fc.addChoosableFileFilter(filter);
		String filename = "";
				
		int answer = 1;
		while(answer==1)
		{
		  	int rc = fc.showDialog(fc,"Save file");	
		  	if(rc == JFileChooser.APPROVE_OPTION)
		  	{
				File file = fc.getSelectedFile();
				filename = file.getAbsolutePath();	
				if(!(getExtension(file).equals("sif")))
					filename = filename + ".sif";
				if(new File(filename).exists())
					answer = overwrite(filename);
				else
					answer = 0;
		  	}
		  	else
		  		answer = 2;
		}
		if(answer==0)
			writeSif(filename);

	}
	
	
	/**
	 * Method for writing SIF file.
	 * @param filename
	 */
	private synchronized void writeSif(String filename)
	{
		JDialog progressFrame = null;
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			progressFrame = createProgressFrame();
		else
			System.out.print("Writing SIF file... ");	
		try (Writer out = new BufferedWriter(new FileWriter(filename)))
		{
			if((thisParent.getDataProcess()!=null)&&(thisParent.getDataProcess().getInteractions()!=null))
			{
				Iterator<PhysicalInteraction> itr = thisParent.getDataProcess().getInteractions().iterator();
				while(itr.hasNext())
				{
					PhysicalInteraction phyint = itr.next();
					// Same traversal as writeText(), but each line uses the SIF form "A pp B",
					// with "pp" as the fixed interaction type.
					out.write(phyint.getNode1() + " pp " + phyint.getNode2() + "\n");
				}
			}
		}	
		catch(Exception e)
		{
			error();
		}
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			deleteProgressFrame(progressFrame);
		else
			System.out.println("Done.");

	}
	
	
	/**
	 * Brings up dialog for GraphML save parameters.
	 */
	private synchronized void saveGraphml()
	{
		String wd = System.getProperty("user.dir");
		FileFilter filter = new FileNameExtensionFilter("GraphML type","graphml");
		JFileChooser fc = new JFileChooser(wd);
		fc.setDialogType(JFileChooser.SAVE_DIALOG);   
		fc.addChoosableFileFilter(filter);
		String filename = "";
				
		int answer = 1;
		while(answer==1)
		{
		  	int rc = fc.showDialog(fc,"Save file");	
		  	if(rc == JFileChooser.APPROVE_OPTION)
		  	{
				File file = fc.getSelectedFile();
				filename = file.getAbsolutePath();	
				if(!(getExtension(file).equals("graphml")))
					filename = filename + ".graphml";
				if(new File(filename).exists())
					answer = overwrite(filename);
				else
					answer = 0;
		  	}
		  	else
		  		answer = 2;
		}
		if(answer==0)
			writeGraphml(filename);
	}
	
	
	/**
	 * Method for writing GraphML file.
	 * @param filename
	 */
	private synchronized void writeGraphml(String filename)
	{
		JDialog progressFrame = null;
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			progressFrame = createProgressFrame();
		else
			System.out.print("Writing GraphML file... ");	
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(filename)))
		{
			GraphMLWriter gw = new GraphMLWriter();
			// The test looks at the interaction list, but what gets written is getGraph(); without
			// interactions an empty Graph is written, so the file is still a GraphML document.
			if((thisParent.getDataProcess()!=null)&&(thisParent.getDataProcess().getInteractions()!=null))
				gw.writeGraph(thisParent.getDataProcess().getGraph(),out);
			else
			{
				Graph emptyGraph = new Graph();
				gw.writeGraph(emptyGraph,out);
			}
			out.flush();
		}	
		catch(Exception e)
		{
			error();
		}
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			deleteProgressFrame(progressFrame);
		else
			System.out.println("Done.");
	}
	
	
	/**
	 * Checks if file is about to be overwritten. Returns 0 for yes, 1 for no.
	 * @param filename
	 * @return int
	 */
	private int overwrite(String filename)
	{
		String[] choices = {"Yes","No"};
		// Returns the index of the chosen button (0 Yes, 1 No), or -1 if the dialog is closed;
		// "No" is the preselected default.
		return JOptionPane.showOptionDialog(null,"\"" + filename + "\""+ " exists. Do you want to overwrite it?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, choices,"No");
	}
	
	
	/**
	 * Informs user of any file writing problems.
	 */
	private void error()
	{
		// Reports the failure in the mode the parent runs in: a message box in the GUI, a line on
		// standard output on the command line.
		if(thisParent.runAs()!=Constants.RUNNING_MODE_COMMANDLINE)
			JOptionPane.showMessageDialog(null, "Unable to save file!", "Error", JOptionPane.ERROR_MESSAGE);	
		else
			System.out.println("ERROR: Unable to save file!");
	}
	
	
	/**
	 * Gets extension for preferred file formats.
	 * @param f
	 * @return lower-case extension, or an empty string if there is none
	 */
    private String getExtension(File f)
    {
        String ext = "";
        String s = f.getName();
        // Only the text after the last dot counts: "a.b.TXT" gives "txt", while ".hidden" (dot at
        // index 0) and "name." (dot at the end) both give "".
        int i = s.lastIndexOf('.');
        
        if (i > 0 &&  i < s.length() - 1)
            ext = s.substring(i+1).toLowerCase();

        return ext;
    }
    
    
    /**
     * Returns the applet given to the constructor, the same object whose enabled and focus state
     * the save dialogs change.
     */
    public NascentApplet getParent()
    {
    	return thisParent;
    }
}
