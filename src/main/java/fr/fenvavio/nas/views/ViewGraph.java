/*
 * Swing panel for chart options (chart type, time span, two colours and a legend yes/no choice)
 * that loads its starting values from the area element's XML string and writes its current state
 * back as a single graph XML element. The constructor creates the colour pickers and groups the
 * radio buttons, then parses the XML, then lays the panel out through init. getXML takes type and
 * duration from static ModelGraph accessors, the colours from the two ViewColor pickers and the
 * legend flag from the Yes button. The pickers get this panel as their InterfaceChange, and
 * change() records a modification in bChange.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.ModelGraph;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Panneau d'options du graphique
 */
public class ViewGraph extends JPanel implements InterfaceChange{
    /**
     * Element and attribute names used by both parseXML and getXML, so renaming one stops stored
     * XML from being read back.
     */
    public static final String GRAPH = "graph";
    public static final String GRAPH_DURATION = "graph_duration";
    public static final String GRAPH_TYPE = "graph_type";
    public static final String GRAPH_COLOR1 = "graph_color1";
    public static final String GRAPH_COLOR2 = "graph_color2";
    public static final String GRAPH_DISPLAY_LEGENDE = "display_legend";
    public static final String VALUE_TRUE = "true";
    
    /**
     * Yes starts selected, so the legend stays on when the XML is missing or has no display_legend
     * attribute.
     */
    public final JSRadioButton m_jRadioYesDisplayLegend = new JSRadioButton("LABEL_YES", true);
    public final JSRadioButton m_jRadioNoDisplayLegend = new JSRadioButton("LABEL_NO");
    public final ViewColor Color1;
    public final ViewColor Color2;
    public final JSScrollPane jScrollPaneOption = new JSScrollPane(this);
    ElementArea componentZone;
    /**
     * Indique qu'une modification a eu lieu
     */
    protected boolean bChange;

    /**
     * Constructeur
     */
    public ViewGraph(ElementArea componentZone) {
        super();
        this.componentZone = componentZone;
        // The pickers must exist before parseXML runs, because parsing writes colours into them.
        Color1 = new ViewColor(null, this);
        Color2 = new ViewColor(null, this);
        // on regroupe les bouton radio du choix vrai faux
        ButtonGroup jButtonGroupLayer = new ButtonGroup();
        // The group keeps the two buttons exclusive: selecting one clears the other, so getXML
        // only needs to read the Yes button.
        jButtonGroupLayer.add(m_jRadioYesDisplayLegend);
        jButtonGroupLayer.add(m_jRadioNoDisplayLegend);
        // configuration des element
        try {
            // A parse failure is only logged, and the panel keeps its defaults.
            parseXML(componentZone.getM_sXmlExternalId());
        } catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        // initialisation des element
        init();
    }

    public void init() {
        // nettoyage du contenu
        removeAll();

        // In TableLayout, -1 means fill and -2 means preferred size. Components sit in the odd
        // cells between 2-pixel gaps, and a cell such as "3,1,5,1" spans columns 3 to 5 of row 1.
        double[][] sizeSelectHostFont =
                {
                        {2, -1, 2, -1, 2, -1, 2},
                        {2, -2, 2, -2, 2, -2, 2, -2, 2, -2, 2, -2, 2, -2, 2, -2, 2}};

        setLayout(new TableLayout(sizeSelectHostFont));

        // Composant
        // labels
        add(new JSLLegend("LABEL_FIELD_GRAPH_TYPE"), "1,1");
        // The combos come from ModelGraph's static state rather than from this panel, which is why
        // getXML reads type and time back from ModelGraph.
        add(ModelGraph.getComboGraphType(), "3,1,5,1");

        add(new JSLLegend("LABEL_FIELD_GRAPH_TIME"), "1,3");
        add(ModelGraph.getComboGraphTime(), "3,3,5,3");

        add(new JSLLegend("Couleur 1"), "1,5");
        add(Color1, "3,5,5,5");

        add(new JSLLegend("Couleur 2"), "1,7");
        add(Color2, "3,7,5,7");

        add(new JSLLegend("Afficher la l\u00e9gende"), "1,9");
        add(m_jRadioYesDisplayLegend, "3,9");
        add(m_jRadioNoDisplayLegend, "5,9");

        setOpaque(false);
        repaint();
        validate();
    }

    public JSScrollPane getjScrollPaneOption() {
        return jScrollPaneOption;
    }

    // Parse du xml
    private void parseXML(String sXml) throws JDOMException, IOException {
        // With null or empty XML, nothing is parsed and the defaults stay.
        if (null == sXml || sXml.isEmpty())
            return;

        List<DataXml> dataXml = XmlParse.parseDom(sXml, GRAPH);

        // If several graph elements are returned, later ones override earlier values.
        for (DataXml data : dataXml) {
            Map<String, String> attributes = data.m_hashtableAttribute;
            if (attributes.containsKey(GRAPH_DURATION)) {
            }
            if (attributes.containsKey(GRAPH_TYPE)) {
            }
            if (attributes.containsKey(GRAPH_COLOR1)) {
                Color1.setM_sColor(attributes.get(GRAPH_COLOR1));
            }
            if (attributes.containsKey(GRAPH_COLOR2)) {
                Color2.setM_sColor(attributes.get(GRAPH_COLOR2));
            }
            if (attributes.containsKey(GRAPH_DISPLAY_LEGENDE)) {
                // Only the exact string "true" selects Yes. Any other value, such as "TRUE" or
                // "1", selects No.
                if (attributes.get(GRAPH_DISPLAY_LEGENDE).equals(VALUE_TRUE))
                    m_jRadioYesDisplayLegend.setSelected(true);
                else
                    m_jRadioNoDisplayLegend.setSelected(true);
            }
        }
    }

    public String getXML() {

        DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();

        DocumentBuilder constructeur = null;
        try {
            constructeur = fabrique.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        // If no DOM builder can be created, an empty string is returned instead of XML.
        if (null == constructeur)
            return "";

        Document domDocument = constructeur.newDocument();
        Element elementRoot = domDocument.createElement(GRAPH);
        domDocument.appendChild(elementRoot);

        elementRoot.setAttribute(GRAPH_DURATION, String.valueOf(ModelGraph.getGraphTime()));
        elementRoot.setAttribute(GRAPH_TYPE, String.valueOf(ModelGraph.getGraphType()));
        elementRoot.setAttribute(GRAPH_COLOR1, Color1.getM_sColor());
        elementRoot.setAttribute(GRAPH_COLOR2, Color2.getM_sColor());
        // String.valueOf writes "true" or "false", which matches the VALUE_TRUE comparison done
        // when parsing.
        elementRoot.setAttribute(GRAPH_DISPLAY_LEGENDE, String.valueOf(m_jRadioYesDisplayLegend.isSelected()));

        return XMLW3C.documentToString(domDocument);
    }

    /**
     * Marque le panneau comme modifie
     */
    @Override
    public void change() {
        setbChange(true);
    }

    protected void setbChange(boolean b) {
        this.bChange = b;
    }
}
