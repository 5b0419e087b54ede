/*
 * Builds a protein network tool that runs as a desktop window, a web applet or a command-line job,
 * and keeps every setting in shared fields read through public getters. In desktop and applet
 * mode, buildGUI creates the menus, input rows, info panel and prefuse display, and its listeners
 * call makeNetwork, runLayout, clearNetwork and save. Those start DataProcessThread,
 * RenderingThread and SaveThread, which call back into the applet for settings and results.
 * makeNetwork processes the data, and runLayout then clears the display, puts the "color" action
 * back and draws the graph with the chosen layout. Command-line mode fills the same fields from
 * the arguments and runs the processing and rendering steps on the calling thread.
 */
package nascent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

import nascent.engine.DataProcess;
import nascent.engine.Taxonomy;
import nascent.ui.ComboBoxRenderer;
import nascent.ui.DataProcessThread;
import nascent.ui.LoadGraph;
import nascent.ui.LoadScientificNamesThread;
import nascent.ui.LoadSequenceInformationThread;
import nascent.ui.RegexDocument;
import nascent.ui.RenderingThread;
import nascent.ui.SaveThread;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.controls.ControlAdapter;
import prefuse.controls.DragControl;
import prefuse.controls.NeighborHighlightControl;
import prefuse.controls.PanControl;
import prefuse.controls.WheelZoomControl;
import prefuse.data.Graph;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.EdgeRenderer;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.util.ui.JPrefuseApplet;
import prefuse.visual.VisualItem;

/**
 * Holds the UI components, the chosen options and the processed result that the worker threads
 * read through the public getters and setters.
 */
public class NascentApplet extends JPrefuseApplet {
	private static final long serialVersionUID = -1276768295438658868L;
	
    /**
     * Set by the constructors or init before buildGUI runs, because buildGUI and most handlers
     * branch on it. The no-argument constructor leaves it at desktop until init switches it to
     * applet.
     */
    private int runAs = Constants.RUNNING_MODE_DESKTOP;
	
    /**
     * Replaced in buildGUI and again in command-line image mode, and clearNetwork and runLayout
     * always use the current one.
     */
    private Display display;
    /**
     * Colour rules are built once per display and registered under the name "color" by runLayout
     * each time, after clearNetwork has removed them.
     */
    private ActionList color;
    /**
     * Null until a processing run stores a result, and set back to null by the Clear button.
     * makeNetwork reruns and relayouts are skipped while it is null or holds no interactions.
     */
    private DataProcess dataProcess;
    
    private JTextField sourceTaxId;
    private JTextField targetTaxId;
    
    private JCheckBox sourceSubTree;
    private JCheckBox targetSubTree;
    
    private JCheckBoxMenuItem includeTrembl;
    
    private JComboBox sourceTaxList;
    private JComboBox targetTaxList;
    
    /**
     * Accession of the last clicked node, kept for the sequence-information thread to read through
     * getSelectedAc.
     */
    private String selectedAc = null;
    private JEditorPane sequenceInfoBox;
    private JButton startButton;

    
    /**
     * Layout and derivation choices, changed by the menus or by the -l and -d arguments and read
     * by the rendering and processing threads.
     */
    private int layoutType = Constants.LAYOUT_RANDOM;
    private int derivationType = Constants.DERIVATION_GENE;
    
    /**
     * Set only in applet mode, from the "job" parameter, or to an empty Graph when loading fails.
     */
    private Graph loadedGraph = null;

    // Applet
    private JLabel appletStatus = null;
    
    /**
     * Used when the applet is hosted in a browser, which then calls init to set applet mode and
     * build the UI.
     */
    public NascentApplet() {
    	
    }
    
    /**
     * Create the tool in the given run mode.
     * 0: desktop, 1: web applet, 2: command line
     * @param args
     * @param runAs
     */
    public NascentApplet(String [] args, int runAs) {
    	// Stored first because buildGUI, init and commandLineApplet all branch on the mode.
    	this.runAs = runAs;
    	
    	// Desktop application
    	if(this.runAs == Constants.RUNNING_MODE_DESKTOP)
    	{
    		this.buildGUI();
    	}
    	
    	// Web Applet application
    	else if(this.runAs == Constants.RUNNING_MODE_APPLET)
    	{
    		init();
    	}
    	else if(this.runAs == Constants.RUNNING_MODE_COMMANDLINE)
    	{
    		this.commandLineApplet(args);
    	}
    }
    
    /**
     * Main for java without web browser
     * @param args
     */
    public static void main(String args[])
    {
    	// Command line application
    	for(String s : args)
    	{
    		// Any "-c" argument selects command-line mode, and the full argument list is passed on
    		// so the other flags can be read. Without it a desktop window is opened.
    		if(s.equals("-c"))
    		{
    			new NascentApplet(args, Constants.RUNNING_MODE_COMMANDLINE);
    			return;
    		}
    	}
    	
    	JFrame frame = new JFrame("Nascent Network Construction Tool v1.2 by Sample Works");
    	
    	// The desktop instance gets an empty argument array, because only command-line mode reads
    	// arguments.
    	frame.add(new NascentApplet(new String[0],Constants.RUNNING_MODE_DESKTOP));
    	
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    	frame.setSize(850, 600);
    	// Centres the 850 by 600 frame; on a 1920 by 1080 screen it is placed at x = (1920-850)/2
    	// = 535 and y = (1080-600)/2 = 240.
    	frame.setLocation((screenSize.width-frame.getWidth())/2, (screenSize.height-frame.getHeight())/2);
    	frame.setMinimumSize(new Dimension(850,500));
    	frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    	frame.setVisible(true);
    }

    /**
     * Command line support
     * @param args
     */
	private void commandLineApplet(String[] args)
	{
		// Guards against a call from a mode other than command-line; this method calls System.exit
		// on bad input.
		if(this.runAs != Constants.RUNNING_MODE_COMMANDLINE)
    	{
    			return;
    	}
    
        System.out.printf("\nNascent Network Construction Tool v1.2\n" +
				"by Sample Works\n\n" +
				"http://netbuilder.example/\n\n" +
				"Based on Prefuse Visualization Toolkit.\n\n" +
				"2009-2010 © All rights reserved.\n\n" +
				"\nTerms of use\n\n" +
				"You can use this tool and the related database freely for any non-commercial research and education purposes, no registration is necessary.\n" +
				"If you use our Nascent program for commercial research (contract research done at a non-profit institution, e.g., at a university, or any research done at a for profit institution, e.g., a pharmaceutical company) you are required to pay a yearly registration fee of US$ 990 for a laboratory or US$ 1,990 for a site license, covering a whole university or a whole company.\n" +
				"Please contact us at the following e-mail address: sales AT vendor.example for payment options (commercial registration is handled by our commercial partners).\n" +
				"Both for non-commercial and for commercial users, the use of this tool is subject to the following conditions; if you do not agree these conditions, please do not use this tool and the database.\n" +
				"LIMITATIONS OF LIABILITY: IN NO CASE SHALL OUR LIABILITY EXCEED THE AMOUNT OF THE REGISTRATION FEES ACTUALLY PAID BY USER. IN NO EVENT WE, OR OUR DIRECT OR INDIRECT SUPPLIERS BE LIABLE FOR ANY INDIRECT, SPECIAL, INCIDENTAL, CONSEQUENTIAL OR PUNITIVE DAMAGES OR OTHER PECUNIARY LOSS ARISING OUT OF OR IN CONNECTION WITH ANY USE OR INABILITY TO USE THIS SOFTWARE TOOL, EVEN IF WE OR SUCH SUPPLIERS HAVE BEEN ADVISED OF THE POSSIBILITIES OF SUCH DAMAGES. WE AND OUR SUPPLIERS ARE NOT RESPONSIBLE FOR ANY COSTS INCLUDING, WITHOUT LIMITATION, LOSS OF BUSINESS INFORMATION, COST OF RECOVERING SUCH INFORMATION, BUSINESS INTERRUPTION, LOSS OF BUSINESS PROFITS, THE COST OF SUBSTITUTE SOFTWARE, OR CLAIMS BY THIRD PARTIES.\n\n");

		// Defaults used when no flag is given: taxonomy IDs 0, layout 1 and derivation by gene
		// names.
		String sSourceTaxID	= "0";
		String sTargetTaxID	= "0";
		String sLayout	= "1";
		String sMethod	= String.valueOf(Constants.DERIVATION_GENE);
		
		// Creates stand-alone input components so the getters shared with the GUI mode work
		// unchanged. "x" marks a text field that the parsing below has not set.
		sourceTaxId = new JTextField("x");
		sourceSubTree = new JCheckBox("",false);
		targetTaxId = new JTextField("x");
		targetSubTree = new JCheckBox("",false);
		includeTrembl = new JCheckBoxMenuItem("",false);
		
		String out = "out";
		boolean fileImage = false;
		boolean fileGraphml = false;
		boolean fileTxt = false;
		boolean fileSif = false;
		
		// Load arguments
		for(String s : args)
		{
			// Each flag is the first two characters of an argument, and the rest is its value; for
			// example "-pmynet" gives the output prefix "mynet". Shorter arguments are skipped so
			// substring cannot fail, and arguments matching no flag, such as "-c", are ignored.
			if(s.length() < 2) continue;
			if(s.substring(0,2).equals("-s"))
			{
				sSourceTaxID = s.substring(2);
			}
			else if(s.substring(0,2).equals("-t"))
			{
				sTargetTaxID = s.substring(2);
			}
			else if(s.substring(0,2).equals("-l"))
			{
				sLayout = s.substring(2);
			}
			else if(s.substring(0,2).equals("-p"))
			{
				out = s.substring(2);
			}
			else if(s.substring(0,2).equals("-i"))
			{
				fileImage = true;
			}
			else if(s.substring(0,2).equals("-g"))
			{
				fileGraphml = true;
			}
			else if(s.substring(0,2).equals("-x"))
			{
				fileTxt = true;
			}
			else if(s.substring(0,2).equals("-f"))
			{
				fileSif = true;
			}
			else if(s.substring(0,2).equals("-r"))
			{
				includeTrembl.setSelected(true);
			}
			else if(s.substring(0,2).equals("-d"))
			{
				sMethod = s.substring(2);
			}
		}
		
		// Included sub-trees
		if(sSourceTaxID.startsWith("s"))
		{
			// A leading "s" in the source value, or "t" in the target value, turns on the subtree
			// option; for example "-ss1234" leaves "1234" and ticks the source subtree box.
			sSourceTaxID = sSourceTaxID.substring(1);
			sourceSubTree.setSelected(true);
		}
		if(sTargetTaxID.startsWith("t"))
		{
			sTargetTaxID = sTargetTaxID.substring(1);
			targetSubTree.setSelected(true);
		}
		
		// Check output file address
		if(out.equals(""))
		{
			// "-p" with nothing after it would otherwise give file names such as ".txt".
			out = "out";
		}
				
        try
        {
                // Parsing through Integer and back rejects non-numeric IDs and normalises forms
                // such as "0042" to "42". Any NumberFormatException here ends the process with
                // status 1.
                sourceTaxId.setText(String.valueOf(Integer.parseInt(sSourceTaxID)));
                targetTaxId.setText(String.valueOf(Integer.parseInt(sTargetTaxID)));
    			layoutType = Integer.parseInt(sLayout);
    			derivationType = Integer.parseInt(sMethod);
        }
        
        catch(Exception e)
        {
                System.out.println("ERROR: Source and target NCBI taxonomy ID, derive method and layout type must be an integer!");
                System.exit(1);
        }
        
        if(sourceTaxId.getText().equals("x") || targetTaxId.getText().equals("x"))
        {
                System.out.println("ERROR: Source and target NCBI taxonomy ID, derive mathod and layout type must be an integer!");
                System.exit(1);
        }
		
		// TrEMBL inclusion applies only to derivation by gene names, the same rule the GUI
		// enforces by disabling the menu item in setDerivationType.
		if(includeTrembl.isSelected() && derivationType == Constants.DERIVATION_SEQUENCE )
		{
			includeTrembl.setSelected(false);
		}
		
		//
		// Write organism names
		//
		Taxonomy t = new Taxonomy();
		
		// Reads the IDs back through the public getters, which parse the text fields filled above.
		String e = "Source organism: "+t.getScientificNameById(this.getSourceTaxId());
		if(sourceSubTree.isSelected()) e+=" (subtree nodes included)";
		
		System.out.println(e);

		e = "Target organism: "+t.getScientificNameById(this.getTargetTaxId());
		if(targetSubTree.isSelected()) e+=" (subtree nodes included)";
		
		System.out.println(e);
		
		e = "Deriving ";
		if(derivationType == Constants.DERIVATION_GENE) e+="by gene names"; else e+="by sequence similarity";
		System.out.println(e);

		if(includeTrembl.isSelected() && derivationType == Constants.DERIVATION_GENE) System.out.println("TrEMBL is included");
        
/////////////////////////////////////////////////////////////////
// Process data
/////////////////////////////////////////////////////////////////
		{
			
			// kernel() is called directly instead of start(), so processing finishes on this
			// thread before any file is written.
			DataProcessThread d = new DataProcessThread(this);
			d.kernel();
		}
		System.out.println();
/////////////////////////////////////////////////////////////////
//	Save data
/////////////////////////////////////////////////////////////////
		if(fileTxt)
		{
			// Each requested format is written to the output prefix plus its extension, for
			// example out.txt, out.sif and out.graphml with the default prefix.
			new SaveThread(this, SaveThread.TYPE_TXT).simpleSave(out+".txt");
		}
	
		if(fileSif)
		{
			new SaveThread(this, SaveThread.TYPE_SIF).simpleSave(out+".sif");
		}

		if(fileGraphml)
		{
			new SaveThread(this, SaveThread.TYPE_GML).simpleSave(out+".graphml");
		}
		
		if(fileImage)
		{
			// Graph rendering
			
			Visualization vis = new Visualization();
	        // Image mode builds its own renderers and display, with horizontal padding 4 instead
	        // of the 5 used in buildGUI, because buildGUI never runs in this mode.
	        LabelRenderer labelRenderer = new LabelRenderer("name");
	        labelRenderer.setRoundedCorner(8, 8);
	        labelRenderer.setVerticalPadding(1);
	        labelRenderer.setHorizontalPadding(4);
	        EdgeRenderer edgeRenderer = new EdgeRenderer(prefuse.Constants.EDGE_TYPE_LINE,prefuse.Constants.EDGE_ARROW_NONE);
	        vis.setRendererFactory(new DefaultRendererFactory(labelRenderer, edgeRenderer));

	        // Main display
	        display = new Display(vis);
	        
	        // The display is sized to 4096 by 3072 here, so that size is the image area available
	        // to the JPG save.
	        display.setSize(4096,3072);
	        
	        display.setForeground(Color.GRAY);
	        display.setBackground(Color.WHITE);
	        
	        // Main panel
	        JPanel panel = new JPanel(new BorderLayout());
	        
	        panel.add(display);
	        // Installing the display as the content pane gives the prefuse display a container, as
	        // it has in GUI mode.
	        this.setContentPane(panel);

	        // Node colouring
	        ColorAction fill = new ColorAction("graph.nodes",
	                VisualItem.FILLCOLOR, ColorLib.rgb(160, 160, 255));
	        ColorAction text = new ColorAction("graph.nodes",
	        		VisualItem.TEXTCOLOR, ColorLib.gray(0));
	        ColorAction edges = new ColorAction("graph.edges",
	                VisualItem.STROKECOLOR, ColorLib.gray(200));
	        
	        // Same colour rules as buildGUI but without the fixed and highlight colours, since
	        // there is no interaction in this mode.
	        color = new ActionList();
	        
	        color.add(fill);
	        color.add(text);
	        color.add(edges);
	        color.add(new RepaintAction());
	        
			// runLayout calls kernel() on the rendering thread in command-line mode, so the layout
			// has run before the image is saved on the next line.
			this.runLayout();
			
			// Writes the JPG only after the layout step.
			new SaveThread(this, SaveThread.TYPE_JPG).simpleSave(out+".jpg");
		}
		
		System.out.println();
	}
    
    /**
     * Applet entry point: loads the graph named by the "job" parameter
     */
    public void init() {
    	// Sets applet mode before buildGUI so the menus, status bar and node-click handling take
    	// their applet variants.
    	this.runAs = Constants.RUNNING_MODE_APPLET;
    	
    	this.buildGUI();
    	
    	this.setAppletStatus("Loading graph...");
    	
    	// Load graph loaded at start-up
    	this.loadedGraph = LoadGraph.loadGraph(this.getParameter("job"));
    	if(this.loadedGraph == null)
    	{
    		this.loadedGraph = new Graph();
    		this.setAppletStatus("Error.");
    		return;
    	}
    	
    	this.setAppletStatus("Graph loaded.");
    	// In applet mode runLayout skips the dataProcess checks, so rendering goes ahead even
    	// though no processing run has happened.
    	this.runLayout();
    }

    /**
     * Menu, panels and display
     */
    private void buildGUI()
    {
    	// Builds menus, listeners, the input panels, the info pane and the prefuse display in one
    	// pass. It must run before any handler or getter that touches these components.
    	JMenuBar menuBar = new JMenuBar();

    	JMenu fileMenu = new JMenu("File");
    	JMenu layoutMenu = new JMenu("Layouts");
    	JMenu optionMenu = new JMenu("Options");
    	JMenu helpMenu = new JMenu("Help");
    	
    	JMenuItem saveImageAction = new JMenuItem("Save Image As...");
    	JMenuItem saveGraphmlAction = new JMenuItem("Save GraphML As...");
    	JMenuItem saveInteractionsAction = new JMenuItem("Save Interactions As...");
    	JMenuItem saveSifAction = new JMenuItem("Save SIF As...");
    	
    	includeTrembl = new JCheckBoxMenuItem("Include TrEMBL", false);
    	includeTrembl.setToolTipText("Use the whole UniProtKB instead of Swiss-Prot");
    	
    	JMenuItem exitAction = new JMenuItem("Exit");
    	JMenuItem aboutAction = new JMenuItem("About");

    	JRadioButtonMenuItem methodGeneName = new JRadioButtonMenuItem("Derive by gene names");
    	JRadioButtonMenuItem methodSeqAlign = new JRadioButtonMenuItem("Derive by sequence similarity");
    	
    	JRadioButtonMenuItem layout1 = new JRadioButtonMenuItem("Random Layout");
    	JRadioButtonMenuItem layout2 = new JRadioButtonMenuItem("Force-Directed Layout");
    	JRadioButtonMenuItem layout3 = new JRadioButtonMenuItem("Fruchterman-Reingold Force-Directed Layout");
    	JRadioButtonMenuItem layout4 = new JRadioButtonMenuItem("Node Link Tree Layout");
    	JRadioButtonMenuItem layout5 = new JRadioButtonMenuItem("Ballon Tree Layout");
    	JRadioButtonMenuItem layout6 = new JRadioButtonMenuItem("Radial Tree Layout");
    	JRadioButtonMenuItem layout7 = new JRadioButtonMenuItem("Circle Layout");
    	
    	ButtonGroup layoutGroup = new ButtonGroup();
    	layoutGroup.add(layout1);
    	layoutGroup.add(layout2);
    	layoutGroup.add(layout3);
    	layoutGroup.add(layout4);
    	layoutGroup.add(layout5);
    	layoutGroup.add(layout6);
    	layoutGroup.add(layout7);
    	
    	layout1.setSelected(true);
    	
    	ButtonGroup methodGroup = new ButtonGroup();
    	methodGroup.add(methodGeneName);
    	methodGroup.add(methodSeqAlign);
    	
    	methodGeneName.setSelected(true);
    	
    	fileMenu.add(saveInteractionsAction);
    	fileMenu.add(saveSifAction);
    	fileMenu.add(saveGraphmlAction);
    	fileMenu.add(saveImageAction);
    	fileMenu.addSeparator();
    	fileMenu.add(exitAction);
    	
    	layoutMenu.add(layout1);
    	layoutMenu.add(layout2);
    	layoutMenu.add(layout3);
    	layoutMenu.add(layout4);
    	layoutMenu.add(layout5);
    	layoutMenu.add(layout6);
    	layoutMenu.add(layout7);
    	
    	optionMenu.add(includeTrembl);
    	optionMenu.add(new JSeparator());
    	optionMenu.add(methodGeneName);
    	optionMenu.add(methodSeqAlign);
    	
    	helpMenu.add(aboutAction);
    	
    	// The File and Options menus appear only in desktop mode; applets get only Layouts and
    	// Help.
    	if(this.runAs == Constants.RUNNING_MODE_DESKTOP) menuBar.add(fileMenu);
    	
    	menuBar.add(layoutMenu);
    	
    	if(this.runAs == Constants.RUNNING_MODE_DESKTOP) menuBar.add(optionMenu);
    	
    	menuBar.add(helpMenu);
    	
    	// Menu item listeners
    	exitAction.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
			
		});
    	
    	saveImageAction.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				save(SaveThread.TYPE_JPG);
			}
			
		});
    	
    	saveGraphmlAction.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				save(SaveThread.TYPE_GML);
			}
			
		});
    	
    	saveInteractionsAction.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				save(SaveThread.TYPE_TXT);
			}
			
		});
    	
    	saveSifAction.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				save(SaveThread.TYPE_SIF);
			}
			
		});
    	
    	aboutAction.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				showAboutDialog();
			}
			
		});
    	
    	layout1.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setLayout(Constants.LAYOUT_RANDOM);
			}
			
		});
    	
    	layout2.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setLayout(Constants.LAYOUT_FORCE_DIRECTED);
			}
			
		});
    	
    	layout3.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setLayout(Constants.LAYOUT_FRUCHTERMAN_REINGOLD);
			}
			
		});
    	
    	layout4.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setLayout(Constants.LAYOUT_NODE_LINK_TREE);
			}
			
		});
    	
    	layout5.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setLayout(Constants.LAYOUT_BALLOON_TREE);
			}
			
		});
    	
    	layout6.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setLayout(Constants.LAYOUT_RADIAL_TREE);
			}
			
		});
    	
    	layout7.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setLayout(Constants.LAYOUT_CIRCLE);
			}
			
		});
    	
    	includeTrembl.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				
				// Changing the TrEMBL option reruns processing only when a network with at least
				// one interaction already exists; otherwise the new setting is just used by the
				// next run.
				if(dataProcess == null) return;
				if(dataProcess.getGraph() == null) return;
				if(dataProcess.getInteractions().size() == 0) return;
				
				makeNetwork();
			}
			
		});
    	
    	methodGeneName.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setDerivationType(Constants.DERIVATION_GENE);
			}
			
		});
    	
    	methodSeqAlign.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				setDerivationType(Constants.DERIVATION_SEQUENCE);
			}
			
		});

    	// The status label and its panel are created in every GUI mode but added to the window
    	// only in applet mode.
    	this.setJMenuBar(menuBar);
    	
    	// Applet status panel
    	JPanel appletPanel = new JPanel();
    	appletStatus = new JLabel();
    	// Sizes here and below are computed from the applet's width and height at the moment
    	// buildGUI runs.
    	appletPanel.setPreferredSize(new Dimension(this.getWidth(), 20));
    	appletPanel.setBackground(new Color(230, 255, 230));
    	
    	appletPanel.add(appletStatus);
    	
    	// Define layers
    	JPanel layeredPane[] = {
    			new JPanel(),
    			new JPanel(),
    			new JPanel(),
    			new JPanel(),
    			new JPanel()
    	};
    	
    	// Define text panel
    	JPanel infoPane = new JPanel();
    	
    	// Set layer size
    	for(int x = 0; x < 4; x++)
    	{
    		// Only the four input rows get the width reduced by 230, which leaves room for the
    		// 230-wide button column.
    		layeredPane[x].setPreferredSize(new Dimension(this.getWidth()-230, 30));
    	}
    	
    	// Set layer colour
    	for(int x = 0; x < 2; x++)
    	{
    		// Source rows are green and target rows orange; the subtree check boxes below are
    		// given the same colours as their rows.
    		layeredPane[x].setBackground(new Color(230, 255, 230));
    	}
    	for(int x = 2; x < 4; x++)
    	{
    		layeredPane[x].setBackground(new Color(255, 235, 175));
    	}
    	
    	// Control layer size
    	layeredPane[4].setPreferredSize(new Dimension(230, 120));
    	// Button column height of 120 is also subtracted from the info pane height below.
    	layeredPane[4].setBackground(new Color(255, 215, 215));
    	
    	// Set text pane style
    	infoPane.setPreferredSize(new Dimension(230, this.getHeight()-120));
    	infoPane.setBackground(new Color(220, 220, 220));
     	
    	// Text fields for IDs
    	sourceTaxId = new JTextField();
    	
    	targetTaxId = new JTextField();
    	
    	// Combo boxes
    	sourceTaxList = new JComboBox();
    	// Both combo boxes use ComboBoxRenderer and hold entries in the form "Name (ID)" that
    	// updateTaxonomyID parses.
    	sourceTaxList.setRenderer(new ComboBoxRenderer());
    	
    	targetTaxList = new JComboBox();
    	targetTaxList.setRenderer(new ComboBoxRenderer());
    	
    	// Subtrees
    	sourceSubTree = new JCheckBox("Include subspieces", true);
    	// The source subtree box starts ticked and the target one unticked, the same defaults
    	// clearTextFields restores.
    	sourceSubTree.setToolTipText("Include subtree nodes in NCBI Taxonomy Tree");
    	sourceSubTree.setBackground(new Color(230, 255, 230));
    	sourceSubTree.setBorder(BorderFactory.createEmptyBorder(0,30,0,0));
    	
    	targetSubTree = new JCheckBox("Include subspieces", false);
    	targetSubTree.setBackground(new Color(255, 235, 175));
    	targetSubTree.setToolTipText("Include subtree nodes in NCBI Taxonomy Tree");
    	targetSubTree.setBorder(BorderFactory.createEmptyBorder(0,30,0,0));
    	
    	// Information field
    	sequenceInfoBox = new JEditorPane("text/html","");
    	// An HTML pane for the node information that setNodeInfo fills; it is read-only and its
    	// links are handled by the hyperlink listener below.
    	sequenceInfoBox.setOpaque(true);
    	sequenceInfoBox.setBackground(new Color(220, 220, 220));
    	
    	// Adds a body style using the look-and-feel label font, so the HTML text matches the rest
    	// of the UI.
    	Font font = UIManager.getFont("Label.font");
    	String bodyRule = "body { font-family: " + font.getFamily() + "; " +
    	    "font-size: " + font.getSize() + "pt; }";
    	((HTMLDocument)sequenceInfoBox.getDocument()).getStyleSheet().addRule(bodyRule);
    	
    	sequenceInfoBox.setEditable(false);
    	
    	// Scroll panel for text field
    	JScrollPane scrollPane = new JScrollPane(sequenceInfoBox);
    	scrollPane.setBackground(new Color(220, 220, 220));
    	scrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
    	
    	// Buttons
    	startButton = new JButton("<html><center>Derive by<br>gene names</center></html>");
    	JButton renderButton = new JButton("Re-render");
        JButton clearButton = new JButton("Clear");

    	// Descrirption fields
    	JLabel sourceTaxListText = new JLabel("    or it's scientific name:   ");
    	JLabel targetTaxListText = new JLabel("    or it's scientific name:   ");

    	JButton infoPanelCloseButton = new JButton("Hide info");

    	
    	sourceTaxList.setPreferredSize(new Dimension(400, 20));
    	sourceTaxList.setMaximumSize(new Dimension(400, 20));
    	sourceTaxList.setMinimumSize(new Dimension(400, 20));
    	
    	targetTaxList.setPreferredSize(new Dimension(400, 20));
    	targetTaxList.setMaximumSize(new Dimension(400, 20));
    	targetTaxList.setMinimumSize(new Dimension(400, 20));
    	
    	sourceTaxId.setPreferredSize(new Dimension(60, 20));
    	sourceTaxId.setMaximumSize(new Dimension(60, 20));
    	sourceTaxId.setMinimumSize(new Dimension(60, 20));
    	
    	targetTaxId.setPreferredSize(new Dimension(60, 20));
    	targetTaxId.setMaximumSize(new Dimension(60, 20));
    	targetTaxId.setMinimumSize(new Dimension(60, 20));
    	
    	// Each ID field gets a RegexDocument with the pattern for zero to six digits.
    	sourceTaxId.setDocument(new RegexDocument("[1234567890]{0,6}"));
    	targetTaxId.setDocument(new RegexDocument("[1234567890]{0,6}"));
    	
    	sourceTaxId.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	targetTaxId.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	
    	startButton.setPreferredSize(new Dimension(170, 40));
     	clearButton.setPreferredSize(new Dimension(170, 20));
    	renderButton.setPreferredSize(new Dimension(170, 20));
    	
    	infoPanelCloseButton.setPreferredSize(new Dimension(120, 20));
    	
    	startButton.setMaximumSize(new Dimension(170, 40));
     	clearButton.setMaximumSize(new Dimension(170, 20));
    	renderButton.setMaximumSize(new Dimension(170, 20));
    	
    	infoPanelCloseButton.setMaximumSize(new Dimension(120, 20));
    	
    	startButton.setMinimumSize(new Dimension(170, 40));
     	clearButton.setMinimumSize(new Dimension(170, 20));
    	renderButton.setMinimumSize(new Dimension(170, 20));
    	
    	infoPanelCloseButton.setMinimumSize(new Dimension(120, 20));
    	
    	startButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        clearButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        renderButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
    	
        infoPanelCloseButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        sequenceInfoBox.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        
    	// Add components to layers
    	layeredPane[0].add(new JLabel("  NCBI Taxonomy ID of source organism:   "));
    	layeredPane[0].add(sourceTaxId);
    	layeredPane[0].add(sourceSubTree);
    	
    	layeredPane[1].add(sourceTaxListText);
    	layeredPane[1].add(sourceTaxList);
    	
    	layeredPane[2].add(new JLabel("  NCBI Taxonomy ID of target organism:   "));
    	layeredPane[2].add(targetTaxId);
    	layeredPane[2].add(targetSubTree);
    	
    	layeredPane[3].add(targetTaxListText);
    	layeredPane[3].add(targetTaxList);
    	
    	layeredPane[4].add(Box.createVerticalGlue());
    	layeredPane[4].add(startButton);
    	layeredPane[4].add(Box.createRigidArea(new Dimension(0,5)));
    	layeredPane[4].add(renderButton);
    	layeredPane[4].add(Box.createRigidArea(new Dimension(0,15)));
    	layeredPane[4].add(clearButton);
    	layeredPane[4].add(Box.createVerticalGlue());
    	
    	infoPane.add(scrollPane);
    	infoPane.add(Box.createRigidArea(new Dimension(0,10)));
    	infoPane.add(infoPanelCloseButton);
    	infoPane.add(Box.createRigidArea(new Dimension(0,10)));

    	// Create layer panel
    	JPanel layeredPanes = new JPanel(new GridBagLayout());
    	
    	// One constraints object is reused; each field is reset before every add, because
    	// GridBagLayout copies the values at add time.
    	GridBagConstraints c = new GridBagConstraints();
    
    	// Stack the four input layers in the first column
    	for(int i = 0; i < 4; i++)
    	{
    		c.weightx = .5;
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridx = 0;
    		c.gridy = i;
    		
    		layeredPane[i].setLayout(new BoxLayout(layeredPane[i], BoxLayout.X_AXIS));
    		layeredPanes.add(layeredPane[i], c);
    	}
    	
		// The button column sits in column 1 spanning all four input rows; weightx 0 lets the
		// input rows take the extra width.
		c.weightx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.gridy = 0;
		c.gridheight = 4;
    	
    	layeredPane[4].setLayout(new BoxLayout(layeredPane[4], BoxLayout.Y_AXIS));
    	layeredPane[4].setAlignmentX(JComponent.CENTER_ALIGNMENT);
    	layeredPane[4].setAlignmentY(JComponent.CENTER_ALIGNMENT);
    	layeredPane[4].setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
    	
    	layeredPanes.add(layeredPane[4], c);
    	
    	// Vertical stacking for the info pane: the scroll pane, a spacer and the hide button.
    	infoPane.setLayout(new BoxLayout(infoPane, BoxLayout.Y_AXIS));
    	
    	// Add button click listener
    	startButton.addActionListener(new ActionListener(){

			// Processing runs on DataProcessThread, so the event thread stays free while it works.
			public void actionPerformed(ActionEvent e) {
				makeNetwork();
			}});
    	
    	renderButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				runLayout();
			}});
    	
    	clearButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Clear empties the display, resets the inputs to their defaults and drops the
				// processed result, so later relayouts and option changes do nothing until a new
				// run.
				clearNetwork();
				clearTextFields();
				setDataProcess(null);
			}});
    	
    	infoPanelCloseButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				closeNodeInfo();
			}});
    	
    	// One key listener is shared by both ID fields: Enter starts processing.
    	KeyListener keyListener = new KeyListener()
    	{
    		public void keyPressed(KeyEvent keyEvent)
    		{
    			if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
    			{
    				makeNetwork();
    			}
    		}

			public void keyReleased(KeyEvent e) {
				// Text of six or more characters is cut to its first six characters.
				if(sourceTaxId.getText().length() >= 6) sourceTaxId.setText(sourceTaxId.getText().substring(0, 6));
				if(targetTaxId.getText().length() >= 6) targetTaxId.setText(targetTaxId.getText().substring(0, 6));
			}

			public void keyTyped(KeyEvent e) {}
    	};
    	
    	// Add it to text boxes
    	sourceTaxId.addKeyListener(keyListener);
    	targetTaxId.addKeyListener(keyListener);
    	
    	FocusListener sourceFocusListener = new FocusListener()
    	{
			public void focusLost(FocusEvent e) {
				// Leaving a non-empty ID field looks the ID up and selects its name; an empty
				// field is left alone.
				if(!sourceTaxId.getText().equals(""))
				{
					updateTaxonomyName(true);
				}
			}

			public void focusGained(FocusEvent e) {}
    	};
    	
    	FocusListener targetFocusListener = new FocusListener()
    	{
			public void focusLost(FocusEvent e) {
				if(!targetTaxId.getText().equals(""))
				{
					updateTaxonomyName(false);
				}
			}

			public void focusGained(FocusEvent e) {}
    	};
    	
    	sourceTaxId.addFocusListener(sourceFocusListener);
    	targetTaxId.addFocusListener(targetFocusListener);
    	
    	// Add listener to selection box
    	sourceTaxList.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				updateTaxonomyID(true);
			}});
    	targetTaxList.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e) {
				updateTaxonomyID(false);
			}});
    	
    	// Add listener to html box
    	sequenceInfoBox.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent hle) {
                // Only activated (clicked) links are handled, by passing the link's URI to the
                // system browser through Desktop.browse.
                if ( HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
                    try { Desktop.getDesktop().browse(hle.getURL().toURI()); } catch (Exception e) {}
                }
            }
       });
    	
        // Graph rendering
        
        Visualization vis = new Visualization();
        LabelRenderer labelRenderer = new LabelRenderer("name");
        labelRenderer.setRoundedCorner(8, 8);
        labelRenderer.setVerticalPadding(1);
        labelRenderer.setHorizontalPadding(5);
        EdgeRenderer edgeRenderer = new EdgeRenderer(prefuse.Constants.EDGE_TYPE_LINE,prefuse.Constants.EDGE_ARROW_NONE);
        vis.setRendererFactory(new DefaultRendererFactory(labelRenderer, edgeRenderer));

        // Main display
        display = new Display(vis);
        // The display starts at the applet's size at build time; in desktop mode the BorderLayout
        // centre then gives it the remaining space.
        display.setSize(this.getWidth(),this.getHeight());
        
        display.addControlListener(new DragControl());
        display.addControlListener(new PanControl());
        display.addControlListener(new WheelZoomControl());
        // Neighbour highlighting reruns the action named "color", which runLayout registers, so
        // the "_highlight" colour below shows on hover.
        display.addControlListener(new NeighborHighlightControl("color"));
        
        display.setForeground(Color.GRAY);
        display.setBackground(Color.WHITE);
        
        // Node click listener
        if(this.runAs == Constants.RUNNING_MODE_DESKTOP)
        {
        	// Node clicks are handled only in desktop mode, because the info pane exists only
        	// there. The node's "name" field is used as the accession.
        	display.addControlListener(new ControlAdapter() {  
                public void itemClicked(VisualItem item, MouseEvent e) {
                	if ( item.isInGroup("graph.nodes") ) {
                		updateNodeInfo(item.get("name").toString());
                	}
                }  
        	});  
        }
        
        // Main panel
        JPanel panel = new JPanel(new BorderLayout());
        
        // Desktop content pane order is inputs (index 0), info pane (index 1), display (index 2).
        // updateNodeInfo and closeNodeInfo rely on that index 1. The info pane starts hidden.
        if(runAs == Constants.RUNNING_MODE_DESKTOP)
        {
	        panel.add(layeredPanes, BorderLayout.NORTH);        
	        panel.add(infoPane, BorderLayout.EAST);
	        infoPane.setVisible(false);
        }
        else
        {
        	// In applet mode the status bar is added instead, so component 1 is the display;
        	// node-info methods are therefore only called in desktop mode.
        	panel.add(appletPanel, BorderLayout.SOUTH);
        }
        
        panel.add(display, BorderLayout.CENTER);
        this.setContentPane(panel);

        // Node colouring
        ColorAction fill = new ColorAction("graph.nodes",
                VisualItem.FILLCOLOR, ColorLib.rgb(160, 160, 255));
        // Prefuse predicates pick the colour: fixed nodes are drawn red, highlighted nodes orange,
        // and all other nodes light blue.
        fill.add("_fixed",ColorLib.rgb(255, 100, 100));
        fill.add("_highlight",ColorLib.rgb(255, 200, 125));
        ColorAction text = new ColorAction("graph.nodes",
        		VisualItem.TEXTCOLOR, ColorLib.gray(0));
        
        ColorAction edges = new ColorAction("graph.edges",
                VisualItem.STROKECOLOR, ColorLib.gray(200));
        
        // Built here but registered with the visualization only by runLayout, after clearNetwork
        // has removed the previous registration.
        color = new ActionList();
        
        color.add(fill);
        color.add(text);
        color.add(edges);
        color.add(new RepaintAction());
        
        // Load scientific names
        if(this.runAs == Constants.RUNNING_MODE_DESKTOP)
        {
        	// Scientific names load on a separate thread so building the window does not wait for
        	// them; applets skip this step.
        	LoadScientificNamesThread loadScientificNames = new LoadScientificNamesThread(this);
        	loadScientificNames.start();
        }
    }
    
    /**
     * Set applet status
     * @param status
     */
    public void setAppletStatus(String status)
    {
    	// appletStatus exists only after buildGUI has run, so call this only from GUI modes.
    	appletStatus.setText(status);
    }
    
    /**
     * Start data process
     */
    private void makeNetwork()
    {
    	// Hides the info pane so it does not show details of a node from the old network; skipped
    	// outside desktop mode because component 1 is then a different panel.
    	if(this.runAs == Constants.RUNNING_MODE_DESKTOP)
    	{
    		closeNodeInfo();
    	}
    		
    	// Each call starts a new thread, and nothing here stops a second run while one is still
    	// going.
    	DataProcessThread dataprocessProgress = new DataProcessThread(this);
        dataprocessProgress.start();
    }
    
    /**
     * Delete network
     */
    private void clearNetwork()
	{
    	if(this.runAs == Constants.RUNNING_MODE_DESKTOP)
    	{
    		closeNodeInfo();
    	}
    	
        // Removing the "graph" group drops every node and edge item from the visualization.
        display.getVisualization().removeGroup("graph");  
        
    	// Running layout and colour actions are cancelled before removal, so they stop on the old
    	// data. Each is checked for null first, which makes clearing safe on a display that never
    	// had a layout.
    	if(display.getVisualization().getAction("layout") != null) display.getVisualization().getAction("layout").cancel();  
    	if(display.getVisualization().getAction("color") != null) display.getVisualization().getAction("color").cancel();  
    	display.getVisualization().removeAction("layout");  
    	display.getVisualization().removeAction("color");  
	
    	// Resets the visualization, removes child components from the display and resets the
    	// display itself, then repaints.
    	display.getVisualization().reset();
    	display.removeAll();
    	display.reset();
        this.repaint();
    }
    
  
    /**
     * Reset text boxes
     */
    private void clearTextFields()
    {
    	// The same defaults buildGUI sets: empty IDs, source subtree ticked, target subtree
    	// unticked.
    	sourceTaxId.setText("");
    	sourceSubTree.setSelected(true);
    	
    	targetTaxId.setText("");
    	targetSubTree.setSelected(false);
    }
    
    /**
     * Update Taxonomy name
     * @param first
     */
    private void updateTaxonomyName(boolean first)
    {
    	// Fills a combo box from an ID typed in its field. The selected item must be built exactly
    	// as "Name (ID)", the form that updateTaxonomyID parses back; for example ID 1234 becomes
    	// "Genus species (1234)".
    	Taxonomy t = new Taxonomy();
    	
    	//
    	// Update source
    	//
    	if(first)
    	{
    		// IDs for which Taxonomy.isLowRankId is false are rejected with an error dialog, and
    		// the list falls back to its first entry.
    		if(t.isLowRankId(this.getSourceTaxId()))
    		{
    			sourceTaxList.setSelectedItem(t.getScientificNameById(this.getSourceTaxId())+" ("+getSourceTaxId()+")");
    		}
    		else
    		{
    			JOptionPane.showMessageDialog(this, "Taxonomy ID "+this.getSourceTaxId()+" is not belong to any species.", "Error", JOptionPane.ERROR_MESSAGE);
    			sourceTaxList.setSelectedIndex(0);
    		}
    	}
    	
    	//
    	// Update target
    	//
    	else
    	{
    		if(t.isLowRankId(this.getTargetTaxId()))
    		{
    			targetTaxList.setSelectedItem(t.getScientificNameById(this.getTargetTaxId())+" ("+getTargetTaxId()+")");
    		}
    		else
    		{
    			JOptionPane.showMessageDialog(this, "Taxonomy ID "+this.getTargetTaxId()+" is not belong to any species.", "Error", JOptionPane.ERROR_MESSAGE);
    			targetTaxList.setSelectedIndex(0);
    		}
    	}
    }
    
    /**
     * Update TaxID after change selected item in combo box
     * @param first
     */
    private void updateTaxonomyID(boolean first)
    {
    	if(first)
    	{
    		// Takes the last space-separated word of the item and strips its first and last
    		// characters, so "Genus species (1234)" gives "(1234)" and then "1234".
    		String[] itemSplit = sourceTaxList.getSelectedItem().toString().split(" ");
    		String item = itemSplit[itemSplit.length-1];
    		sourceTaxId.setText(item.substring(1, item.length()-1));
    	}
    	else
    	{
    		String[] itemSplit = targetTaxList.getSelectedItem().toString().split(" ");
    		String item = itemSplit[itemSplit.length-1];
    		targetTaxId.setText(item.substring(1, item.length()-1));
    	}
    }
    
    private synchronized void updateNodeInfo(String ac)
    {
    	// Shows the info pane, desktop component 1, before starting the lookup.
    	this.getContentPane().getComponent(1).setVisible(true);
    	
    	// Stores the accession first, because the thread started next reads it through
    	// getSelectedAc.
    	this.selectedAc = ac;

    	LoadSequenceInformationThread iThread = new LoadSequenceInformationThread(this);
    	iThread.start();
    }
    
    private void closeNodeInfo()
    {
    	this.getContentPane().getComponent(1).setVisible(false);
    }
    
    public synchronized void setNodeInfo(String htmlText)
    {
    	// Wraps the HTML fragment in html tags before setting it on the pane; this method and
    	// updateNodeInfo lock on the same instance.
    	sequenceInfoBox.setText("<html>"+htmlText+"</html>");
    }
    
    public void loadTaxonomyComboBoxes(Vector<String> v)
    {
    	// Replaces both lists with the same entries in the vector's order, then selects the first
    	// entry in each.
    	Iterator<String> itr = v.iterator();
    	
    	sourceTaxList.removeAllItems();
    	targetTaxList.removeAllItems();
    	
    	while(itr.hasNext())
    	{
    		String s = itr.next();
    		
    		sourceTaxList.addItem(s);
    		targetTaxList.addItem(s);
    	}
    	
    	sourceTaxList.validate();
    	sourceTaxList.repaint();
    	
    	targetTaxList.validate();
    	targetTaxList.repaint();
    	
    	// setSelectedIndex(0) needs at least one entry.
    	sourceTaxList.setSelectedIndex(0);
    	targetTaxList.setSelectedIndex(0);
    }

    /**
     * 
     * @param type
     * 0: interactions, 1: sif, 2: image, 3: graphml
     */
    private void save(int type)
    {
    	// Saving runs on SaveThread so the event thread is not blocked; in command-line mode
    	// simpleSave is used instead.
    	SaveThread s = new SaveThread(this, type);
        s.start();
    }
    
    public synchronized void runLayout()
    {
    	// Every layout request starts from an empty display, so a relayout redraws the graph from
    	// the current data.
    	this.clearNetwork();

    	// Outside applet mode there is nothing to draw without a processed result holding at least
    	// one interaction, so the display stays empty. Applet mode draws its loaded graph and
    	// skips this check.
    	if(this.runAs() != Constants.RUNNING_MODE_APPLET)
    	{
	    	if(dataProcess == null) return;
	    	if(dataProcess.getGraph() == null) return;
	    	if(dataProcess.getInteractions().size() == 0) return;
    	}
    	
        // Puts the colour rules back under "color", the name the neighbour highlight control uses.
        display.getVisualization().putAction("color", this.color);
        
        RenderingThread renderingProgress = new RenderingThread(this, layoutType);
        
        // Wait for thread to finish if run in command line mode
        if(this.runAs() == Constants.RUNNING_MODE_COMMANDLINE)
        {
        	// kernel() and start() both do the rendering; only start() puts it on a new thread.
        	renderingProgress.kernel();
        }
        else
        {
        	renderingProgress.start();
        }
    }

    public DataProcess getDataProcess() {
		return dataProcess;
	}

	/**
	 * Synchronized on the applet instance, the same lock that runLayout, setLayout, updateNodeInfo
	 * and setNodeInfo use.
	 */
	public synchronized void setDataProcess(DataProcess dataProcess) {
		this.dataProcess = dataProcess;
	}

	public int getSourceTaxId() {
		// An empty field reads as 0; other text is passed to Integer.parseInt.
		if(sourceTaxId.getText().equals("")) return 0;
		return Integer.parseInt(sourceTaxId.getText());
	}

	public int getTargetTaxId() {
		if(targetTaxId.getText().equals("")) return 0;
		return Integer.parseInt(targetTaxId.getText());
	}
	
	/**
	 * Overloads Container.setLayout(LayoutManager) with an int parameter instead of replacing it.
	 * It stores the layout choice and redraws at once.
	 */
	private synchronized void setLayout(int type)
	{
		layoutType = type;
		this.runLayout();
	}
	
	/**
	 * Stores the method, updates the TrEMBL option and button label, and reruns processing only if
	 * a network with interactions is already loaded.
	 */
	private void setDerivationType(int type)
	{
		derivationType = type;
		
		// Sequence derivation disables the TrEMBL option, the same rule command-line mode applies
		// by deselecting it.
		if(type == Constants.DERIVATION_SEQUENCE)
		{
			includeTrembl.setEnabled(false);
			startButton.setText("<html><center>Derive by<br>sequences</center></html>");
		}
		else
		{
			includeTrembl.setEnabled(true);
			startButton.setText("<html><center>Derive by<br>gene names</center></html>");
		}
		
    	if(dataProcess == null) return;
    	if(dataProcess.getGraph() == null) return;
    	if(dataProcess.getInteractions().size() == 0) return;
		
    	makeNetwork();
	}
	
	public Display getDisplay()
	{
		return display;
	}
	
	public boolean getSourceSubTree()
	{
		return sourceSubTree.isSelected();
	}
	
	public boolean getTargetSubTree()
	{
		return targetSubTree.isSelected();
	}
	
	public boolean getIncludeTrembl() {
		return includeTrembl.isSelected();
	}
	
	public int getDerivationType()
	{
		return derivationType;
	}

	public String getSelectedAc() {
		return selectedAc;
	}
	
	/**
	 * Mode getter; the worker threads can use it to tell desktop, applet and command-line runs
	 * apart.
	 */
	public int runAs()
	{
		return runAs;
	}
	
	public Graph getLoadedGraph() {
		return loadedGraph;
	}
	
    private void showAboutDialog()
    {
    	// A null parent centres the dialog on the screen instead of over the applet.
    	JOptionPane.showMessageDialog(null, "\nNascent Network Construction Tool v1.2\n" +
				"by Sample Works\n\n" +
				"http://netbuilder.example/\n\n" +
				"Based on Prefuse Visualization Toolkit.\n\n" +
				"2009-2010 © All rights reserved.\n\n" +
				"\nTerms of use\n\n" +
				"You can use this tool and the related database freely for any non-commercial research and education purposes, no registration is necessary.\n" +
				"If you use our Nascent program for commercial research (contract research done at a non-profit institution, e.g., at a university, or any research\n" +
				"done at a for profit institution, e.g., a pharmaceutical company) you are required to pay a yearly registration fee of US$ 990 for a laboratory or\n" +
				"US$ 1,990 for a site license, covering a whole university or a whole company.\n" +
				"Please contact us at the following e-mail address: sales AT vendor.example for payment options (commercial registration is handled by our\n" +
				"commercial partners).\n" +
				"Both for non-commercial and for commercial users, the use of this tool is subject to the following conditions; if you do not agree these\n" +
				"conditions, please do not use this tool and the database.\n" +
				"LIMITATIONS OF LIABILITY: IN NO CASE SHALL OUR LIABILITY EXCEED THE AMOUNT OF THE REGISTRATION FEES ACTUALLY PAID BY\n" +
				"USER. IN NO EVENT WE, OR OUR DIRECT OR INDIRECT SUPPLIERS BE LIABLE FOR ANY INDIRECT, SPECIAL, INCIDENTAL,\n" +
				"CONSEQUENTIAL OR PUNITIVE DAMAGES OR OTHER PECUNIARY LOSS ARISING OUT OF OR IN CONNECTION WITH ANY USE OR INABILITY\n" +
				"TO USE THIS SOFTWARE TOOL, EVEN IF WE OR SUCH SUPPLIERS HAVE BEEN ADVISED OF THE POSSIBILITIES OF SUCH DAMAGES. WE\n" +
				"AND OUR SUPPLIERS ARE NOT RESPONSIBLE FOR ANY COSTS INCLUDING, WITHOUT LIMITATION, LOSS OF BUSINESS INFORMATION,\n" +
				"COST OF RECOVERING SUCH INFORMATION, BUSINESS INTERRUPTION, LOSS OF BUSINESS PROFITS, THE COST OF SUBSTITUTE\n" +
				"SOFTWARE, OR CLAIMS BY THIRD PARTIES.\n\n"
				, "About", JOptionPane.PLAIN_MESSAGE);
    }
}
